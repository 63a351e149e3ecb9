/*
 * Drives registration through MainActivity.initLibrary and LibraryMain.initAd against AdServer and
 * checks the outcome codes. getInitLibrary and adInit are 0 while the answer is pending, 1 when
 * the settings were stored and 2 on failure. Only a refusal from the server shows a toast, and
 * that toast carries the server's text.
 */
package com.beldabex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldabex.library.activity.MainActivity;

import example.ads.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private MainActivity activity;
    private AdServer server;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // server stays null in tests that never create one.
        if (server != null)
            server.stop();
    }

    private int register(String domain) throws InterruptedException {
        activity.initLibrary(domain);
        // Checked straight after the call: registration answers asynchronously, so the result must
        // still be 0 here.
        assertEquals(0, activity.getInitLibrary());
        Device.waitFor(() -> activity.getInitLibrary() != 0);
        return activity.getInitLibrary();
    }

    @Test
    public void registrationStoresEverySettingTheServerSent() throws Exception {
        server = new AdServer(AdServer.REGISTRY);
        assertEquals(1, register("example.game"));
        assertEquals("AL-11,com.example.puzzle", activity.getAlertData());
        assertEquals("CP-21,com.example.racing", activity.getCPMData());
        assertEquals("LC-31,com.example.quiz", activity.getLiveCPMData());
        assertEquals("AP-41,com.example.chess", activity.getAppsData());
        assertEquals("Y", activity.getOfferwall());
        assertEquals("2", activity.getOfferwallVersion());
        assertEquals("BDX-0001", activity.getAppCode());
        assertEquals(60, activity.getCPMTimer());
        assertEquals(30, activity.getLiveCPMTimer());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void refusalToastsTheServersDesc() throws Exception {
        server = new AdServer(AdServer.REGISTRY);
        final LibraryMain library = new LibraryMain();
        library.initAd(activity, "com.example.unknown", "example.game");
        // adInit leaves 0 once the server's refusal has been handled.
        Device.waitFor(() -> library.adInit != 0);
        assertEquals(2, library.adInit);
        assertEquals("Unregistered app: com.example.unknown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transportErrorAndUnusableAnswerFailWithoutToast() throws Exception {
        // No AdServer exists yet in this test, so the request fails in transport and the apps list
        // keeps its "" default.
        assertEquals(2, register("example.game"));
        assertEquals("", activity.getAppsData());

        Path registry = Files.createTempFile("apps", ".json");
        // A registry entry whose cpmTimer is not a number, so an answer arrives but cannot be
        // used.
        Files.write(registry, "{\"com.beldabex.library\": {\"cpmTimer\": \"soon\"}}".getBytes("UTF-8"));
        server = new AdServer(registry.toString());
        assertEquals(2, register("example.game"));
        assertNull(ShadowToast.getLatestToast());
    }
}
