/*
 * Stand-in for Twitter's result callback (a sign-in service, not rebuilt here).
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
