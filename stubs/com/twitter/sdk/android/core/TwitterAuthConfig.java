/*
 * Stand-in for Twitter's consumer key and secret (a sign-in service, not rebuilt here).
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
