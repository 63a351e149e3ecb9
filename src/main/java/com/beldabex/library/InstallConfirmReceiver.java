package com.beldabex.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldabex.library.utils.LibPreferences;

/**
 * Hears of newly installed packages. When it is the one whose ad was clicked
 * (MainActivity.appInstallReady), the install is counted and the pending install cleared.
 */
public class InstallConfirmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData().getSchemeSpecificPart();
        if (packageName.equals(LibPreferences.getInstallReadyPackage(context))) {
            Statistics.doStatistics(context, LibPreferences.getInstallReadyCode(context), "Install",
                    LibPreferences.getInstallReadyStType(context));
            LibPreferences.setInstallReadyCode(context, "", "", "");
        }
    }
}
