/*
 * Stand-in for Twitter sign-in (a sign-in service, not rebuilt here): authorize opens the Twitter
 * app for a result, and the result that the activity hands back ends the sign-in.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    static final int SIGN_IN_REQUEST_CODE = 200;

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        Intent signIn = activity.getPackageManager().getLaunchIntentForPackage("com.twitter.android");
        activity.startActivityForResult(signIn, SIGN_IN_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SIGN_IN_REQUEST_CODE || callback == null)
            return;
        Callback<TwitterSession> pending = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK)
            pending.success(new Result<TwitterSession>(new TwitterSession()));
        else
            pending.failure(new TwitterException("Sign-in was not completed"));
    }
}
