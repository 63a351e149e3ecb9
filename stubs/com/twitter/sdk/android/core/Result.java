/*
 * Stand-in for Twitter's call result (a sign-in service, not rebuilt here).
 */
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
