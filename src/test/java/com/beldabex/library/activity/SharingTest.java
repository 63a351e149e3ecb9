/*
 * Checks the Twitter and sendKakaoStoryImage shares on a Robolectric device. With the target app
 * missing, each call only toasts; with it installed, the expected intents start and carry the
 * text, link and image. A tweet first starts a sign-in activity for a result and only then the
 * composer. Unity is told of a share through a message logged under the UnityPlayer tag, which
 * unityWasTold collects.
 */
package com.beldabex.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.beldabex.library.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    private MainActivity activity;
    private ShadowActivity device;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow records started activities and lets the tests answer them with results.
        device = shadowOf(activity);
    }

    private static List<String> unityWasTold() {
        List<String> messages = new ArrayList<String>();
        // Messages are kept in logging order, so comparing lists also checks their order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
            messages.add(item.msg);
        return messages;
    }

    /** The player signs in to Twitter; returns the composer that opens then. */
    private Intent signIn() {
        // Sign-in is started for a result; answering RESULT_OK is what makes MainActivity start
        // the composer.
        Intent signIn = device.getNextStartedActivityForResult().intent;
        device.receiveResult(signIn, Activity.RESULT_OK, null);
        return device.getNextStartedActivityForResult().intent;
    }

    /** The shared image is the MediaStore row made for the camera-folder file. */
    private void assertCameraImage(Intent share) {
        // Only the first insert is checked, since each test shares a single image.
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals("sdcard/DCIM/Camera/shot.png", row.getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
        // The share points at the inserted row, which as the first insert gets id 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutTheAppsEachShareOnlyToasts() {
        // Starting an activity that no app declares now throws, so any share attempt would fail
        // the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.sendTwitter("Play with me");
        activity.sendTwitterImage("My score", "shot.png");
        assertEquals("트위터가 설치되어 있지 않습니다", ShadowToast.getTextOfLatestToast());
        activity.sendKakaoStoryImage("shot.png");
        assertEquals("카카오스토리가 설치되어 있지 않습니다.", ShadowToast.getTextOfLatestToast());
        // Two Twitter calls and one sendKakaoStoryImage give three toasts, while no activity
        // starts and Unity is told nothing.
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(device.getNextStartedActivity());
        assertTrue(unityWasTold().isEmpty());
    }

    @Test
    public void tweetCarriesTextLinkAndGraphicImageAndItsSendingTellsUnity() throws Exception {
        Device.installApp("com.twitter.android");
        activity.sendTwitter("Play with me");
        Intent composer = signIn();
        // Without a link, the text gets a space and the Google Play page of the app's own package.
        assertEquals("Play with me https://play.google.com/store/apps/details?id=com.beldabex.library", composer.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("android.resource://com.beldabex.library/" + R.drawable.graphic_image), composer.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(unityWasTold().isEmpty());
        device.receiveResult(composer, Activity.RESULT_OK, null);
        // Unity hears of the tweet only after the composer returns RESULT_OK.
        assertEquals(Arrays.asList("BecomeAdPlugin.twitterSendSucceed()"), unityWasTold());

        activity.sendTwitter("Play with me", "https://example.com/game");
        composer = signIn();
        assertEquals("Play with me https://example.com/game", composer.getStringExtra(Intent.EXTRA_TEXT));
        device.receiveResult(composer, Activity.RESULT_CANCELED, null);
        // A cancelled composer adds no message, so the count stays at one.
        assertEquals(1, unityWasTold().size());

        activity.sendTwitter("Play with me", "not a link");
        device.receiveResult(device.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // A link argument that is not a URL starts no composer after sign-in.
        assertNull(device.getNextStartedActivityForResult());
    }

    @Test
    public void tweetWithScreenshotAttachesTheCameraFile() throws Exception {
        Device.installApp("com.twitter.android");
        activity.sendTwitterImage("My score", "shot.png");
        assertCameraImage(signIn());
    }

    @Test
    public void kakaoStoryShareTellsUnity() throws Exception {
        Device.installApp("com.kakao.story");
        activity.sendKakaoStoryImage("shot.png");
        Intent share = device.getNextStartedActivity();
        assertEquals("com.kakao.story", share.getPackage());
        assertCameraImage(share);
        // This share needs no result, so Unity is told as soon as the activity starts.
        assertEquals(Arrays.asList("BecomeAdPlugin.kakaoStoryImageSendSucceed()"), unityWasTold());
    }
}
