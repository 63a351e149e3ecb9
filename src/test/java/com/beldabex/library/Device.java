package com.beldabex.library;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/**
 * The Robolectric device that the tests and the example play on.
 */
public class Device {

    /** Lets the UI thread run until done holds, as a game's frames would; 20 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Installs an app that opens from the launcher and takes image shares. */
    public static void installApp(String packageName) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(activity, launcher);
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND, "image/*");
        share.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(activity, share);
        // As on a phone, starting an activity that no app has throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** The system's broadcast that a package was installed, delivered before this returns. */
    public static void install(String packageName) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
