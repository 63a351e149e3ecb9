/*
 * Stand-in for Twitter's tweet composer (a sign-in service's app, not rebuilt here): the intent
 * hands the text, link and image to the Twitter app.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {

    public static class Builder {

        private String text = "";
        private Uri image;
        private URL url;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.twitter.android");
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
            intent.putExtra(Intent.EXTRA_STREAM, image);
            return intent;
        }
    }
}
