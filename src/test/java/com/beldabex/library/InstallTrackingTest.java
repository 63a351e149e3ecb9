/*
 * Checks the click-to-install path end to end. appInstallReady posts a Click for the ad, and the
 * package-added broadcast then reaches InstallConfirmReceiver, which posts an Install for the same
 * ad and clears the pending one. The second test shows that an install with nothing pending, or of
 * another package, posts nothing and leaves the pending ad in place.
 */
package com.beldabex.library;

import static org.junit.Assert.assertEquals;

import com.beldabex.library.activity.MainActivity;
import com.beldabex.library.utils.LibPreferences;

import example.ads.AdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InstallTrackingTest {

    private AdServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void clickThenInstallOfThatPackageAreCounted() throws Exception {
        server = new AdServer(AdServer.REGISTRY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set before the click so both statistics carry this domain; without it they would send
        // "".
        LibPreferences.setDomain(activity, "example.game");
        activity.appInstallReady("AP-41", "com.example.chess", "main");
        // Waiting for the Click first fixes the order that the loop below checks.
        Device.waitFor(() -> server.statistics.size() == 1);
        Device.install("com.example.chess");
        Device.waitFor(() -> server.statistics.size() == 2);

        assertEquals(2, server.statistics.size());
        for (int i = 0; i < 2; i++) {
            Map<String, String> statistic = server.statistics.get(i);
            assertEquals(i == 0 ? "Click" : "Install", statistic.get("type"));
            assertEquals("AP-41", statistic.get("code"));
            assertEquals("main", statistic.get("stType"));
            assertEquals("com.beldabex.library", statistic.get("package"));
            assertEquals("example.game", statistic.get("domain"));
        }
        // With the package cleared, a second install of the same app is not counted again.
        assertEquals("", LibPreferences.getInstallReadyPackage(activity));
    }

    @Test
    public void installWithNothingPendingOrOfAnotherPackageSendsNothing() throws Exception {
        server = new AdServer(AdServer.REGISTRY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing is pending yet, so the stored package is "", which no real package name equals.
        Device.install("com.example.chess");
        LibPreferences.setInstallReadyCode(activity, "AP-41", "com.example.chess", "main");
        Device.install("com.example.farm");
        assertEquals("com.example.chess", LibPreferences.getInstallReadyPackage(activity));

        // Statistics go out one after another: had an install sent one, it would come before this click.
        activity.appInstallReady("AP-42", "com.example.farm", "main");
        Device.waitFor(() -> !server.statistics.isEmpty());
        assertEquals("Click", server.statistics.get(0).get("type"));
    }
}
