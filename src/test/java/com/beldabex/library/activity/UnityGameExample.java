/*
 * Plays one session through MainActivity and prints each result. The session covers registration,
 * the four banner calls, a click on the apps ad and its install, a sendKakaoStoryImage share, two
 * tweets, a toast and dpToPixel, then the messages Unity received and teardown. Each step waits,
 * or answers the started activities as the device would, so the calls happen in the order a game
 * makes them. Statistics are counted by the server, so the example waits on the size of its list
 * before going on.
 */
package com.beldabex.library.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.beldabex.library.Device;

import example.ads.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the Unity game's part, played against the ad-server stand-in. Android launches
 * MainActivity and the game's scripts call its public methods in the order a game would.
 * Run with: mvn test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void play() throws Exception {
        final AdServer server = new AdServer(AdServer.REGISTRY);
        try {
            // Both apps are installed first; installApp also makes starting an undeclared activity
            // throw.
            Device.installApp("com.twitter.android");
            Device.installApp("com.kakao.story");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            final MainActivity game = controller.get();
            ShadowActivity device = shadowOf(game);

            game.initLibrary("example.game");
            // Printed once before waiting, while registration has not answered yet.
            System.out.println("getInitLibrary = " + game.getInitLibrary());
            Device.waitFor(() -> game.getInitLibrary() != 0);
            System.out.println("getInitLibrary = " + game.getInitLibrary() + ", getAlertData = " + game.getAlertData()
                    + ", getCPMData = " + game.getCPMData() + ", getLiveCPMData = " + game.getLiveCPMData()
                    + ", getAppsData = " + game.getAppsData() + ", getOfferwall = " + game.getOfferwall()
                    + ", getOfferwallVersion = " + game.getOfferwallVersion() + ", getAppCode = " + game.getAppCode()
                    + ", getCPMTimer = " + game.getCPMTimer() + ", getLiveCPMTimer = " + game.getLiveCPMTimer());

            game.initBannerView("cauly-app-code", "admob-unit-id");
            printBanners("initBannerView", game);
            game.showBannerMain();
            printBanners("showBannerMain", game);
            game.showBannerInGame();
            printBanners("showBannerInGame", game);
            game.hideBanner();
            printBanners("hideBanner", game);

            // The apps ad is stored as "code,package", e.g. AP-41,com.example.chess gives code
            // AP-41 and package com.example.chess.
            String[] app = game.getAppsData().split(",");
            game.appInstallReady(app[0], app[1], "main");
            // The Click must reach the server before the install, so that the Install statistic
            // follows it.
            Device.waitFor(() -> server.statistics.size() == 1);
            System.out.println("the phone installs " + app[1]);
            Device.install(app[1]);
            Device.waitFor(() -> server.statistics.size() == 2);

            game.sendKakaoStoryImage("screenshot.png");
            // This share starts its activity directly, with no sign-in step.
            System.out.println("sendKakaoStoryImage started " + device.getNextStartedActivity());

            game.sendTwitter("Come and play with me");
            // Each Twitter call needs its sign-in and composer answered before the next one, which
            // tweet does.
            tweet(device);
            game.sendTwitterImage("My new high score", "screenshot.png");
            tweet(device);

            game.showToast("Thanks for playing");
            System.out.println("showToast shows: " + ShadowToast.getTextOfLatestToast());
            System.out.println("dpToPixel(50) = " + game.dpToPixel(50));

            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
                System.out.println("Unity was told: " + item.msg);
            // Teardown also unregisters the install receiver and clears any pending install.
            controller.pause().stop().destroy();
            System.out.println("MainActivity destroyed");
        } finally {
            // Stopped in finally so that a failing step does not leave the server running.
            server.stop();
        }
    }

    private static void printBanners(String call, MainActivity game) {
        System.out.println(call + ": Cauly " + visibility(game.mCaulyAdView) + ", AdMob " + visibility(game.mAdmobAdView));
    }

    private static String visibility(View banner) {
        if (banner == null)
            return "none";
        // A view's visibility is VISIBLE, INVISIBLE or GONE, so anything neither VISIBLE nor GONE
        // prints INVISIBLE.
        return banner.getVisibility() == View.VISIBLE ? "VISIBLE" : banner.getVisibility() == View.GONE ? "GONE" : "INVISIBLE";
    }

    /** The player signs in to Twitter and posts the tweet that the composer shows. */
    private static void tweet(ShadowActivity device) {
        Intent signIn = device.getNextStartedActivityForResult().intent;
        System.out.println("Twitter sign-in: " + signIn);
        device.receiveResult(signIn, Activity.RESULT_OK, null);
        Intent composer = device.getNextStartedActivityForResult().intent;
        System.out.println("tweet composer: " + composer + " text=" + composer.getStringExtra(Intent.EXTRA_TEXT)
                + " image=" + composer.getParcelableExtra(Intent.EXTRA_STREAM));
        // Answering RESULT_OK is what makes the game tell Unity that the tweet was sent.
        device.receiveResult(composer, Activity.RESULT_OK, null);
    }
}
