/*
 * Stand-in for a signed-in Twitter user (a sign-in service, not rebuilt here).
 */
package com.twitter.sdk.android.core;

public class TwitterSession {
}
