/*
 * Stand-in for Twitter's kit (a sign-in service, not rebuilt here).
 */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public class Twitter {

    public Twitter(TwitterAuthConfig authConfig) {
    }
}
