/*
 * Checks MainActivity's lifecycle wiring and two helpers. setup lays the overlay layout over the
 * Unity view and registers a package-added receiver, and destroy unregisters that receiver and
 * clears any pending install. showToast and dpToPixel are checked on an xxhdpi screen.
 */
package com.beldabex.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldabex.library.utils.LibPreferences;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLaysTheOverlayOverUnityAndStopUnregistersTheReceiver() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Exactly two children, the Unity view first and the overlay second, so the overlay draws
        // on top.
        assertEquals(2, content.getChildCount());
        assertEquals(UnityPlayer.class, content.getChildAt(0).getClass());
        assertSame(activity.mMainLayout, content.getChildAt(1));
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, activity.mMainLayout.getLayoutParams().width);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chess"));
        // Counted through the app's receivers for a package-added intent; one means it is
        // registered exactly once.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added).size());

        // Stored just before teardown so the last assertion proves that destroy clears it.
        LibPreferences.setInstallReadyCode(activity, "AP-41", "com.example.chess", "main");
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added).size());
        assertEquals("", LibPreferences.getInstallReadyPackage(activity));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void showToastAndDpToPixel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // xxhdpi has density 3, so 50 dp gives 50 × 3 = 150 pixels.
        assertEquals(150, activity.dpToPixel(50));
    }
}
