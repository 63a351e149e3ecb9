/*
 * Stand-in for Twitter's error (a sign-in service, not rebuilt here).
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
