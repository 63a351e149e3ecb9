/*
 * Checks which of the two banner views initBannerView creates for each stored banner mode. It also
 * checks how showBannerMain, showBannerInGame and hideBanner then set their visibility, written as
 * a two-letter code for each step.
 */
package com.beldabex.library.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beldabex.library.utils.LibPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /** Cauly's then AdMob's banner: V visible, I invisible, G gone, - not created. */
    private static String banners(MainActivity activity) {
        StringBuilder state = new StringBuilder();
        for (View banner : new View[]{activity.mCaulyAdView, activity.mAdmobAdView})
            state.append(banner == null ? '-' : "VIG".charAt(banner.getVisibility() / 4));
        return state.toString();
    }

    private static MainActivity launch(String bannerMode) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mode must be stored before initBannerView, which the tests call afterwards.
        LibPreferences.setBannerMode(activity, bannerMode);
        return activity;
    }

    private static void initBanners(MainActivity activity) {
        activity.initBannerView("cauly-app-code", "admob-unit-id");
    }

    @Test
    public void eachModeCreatesItsBannersAndShowsThemPerScreen() {
        // mode, then the banners once their ads arrived while hidden, on main, in game, hidden
        String[][] modes = {
                {"None", "II", "GV", "VV", "GG"},
                {"Cauly", "I-", "G-", "V-", "G-"},
                {"Admob", "-I", "-V", "-V", "-G"},
                {"", "--", "--", "--", "--"},
        };
        for (String[] mode : modes) {
            MainActivity activity = launch(mode[0]);
            initBanners(activity);
            // mode[0] is the assertion message, so a failure names its mode.
            assertEquals(mode[0], mode[1], banners(activity));
            activity.showBannerMain();
            assertEquals(mode[0], mode[2], banners(activity));
            activity.showBannerInGame();
            assertEquals(mode[0], mode[3], banners(activity));
            activity.hideBanner();
            assertEquals(mode[0], mode[4], banners(activity));
        }
    }

    @Test
    public void adsArrivingWhileShownStayVisible() {
        MainActivity activity = launch("None");
        activity.showBannerInGame();
        // Shown before the ads exist, so the banners that then arrive take the in-game state
        // rather than starting invisible.
        initBanners(activity);
        assertEquals("VV", banners(activity));
    }
}
