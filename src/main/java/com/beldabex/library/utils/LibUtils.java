package com.beldabex.library.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.beldabex.library.data.BaseData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.List;

public class LibUtils {

    /**
     * The ad lists of the registration answer, in the slot order that MainActivity's getters
     * read: alert, CPM, live CPM, apps.
     */
    public static final String[] Keys = {"alertList", "cpmList", "liveCpmList", "appsList"};

    /**
     * Stores the list under Keys[slot], each ad as "code,package".
     */
    public static void putAdInfo(int slot, Context context, List<BaseData> list) {
        String[] ads = new String[list.size()];
        for (int i = 0; i < ads.length; i++)
            ads[i] = list.get(i).code + "," + list.get(i).packageName;
        LibPreferences.setAdInfo(context, Keys[slot], ads);
    }

    /**
     * Reads the advertising id off the UI thread, as Google Play services asks, and stores it for
     * the statistics.
     */
    public static void initAdId(Activity activity) {
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LibPreferences.setAdId(context, AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
                } catch (Exception e) {
                    Log.e("Unity", "advertising id : " + e);
                }
            }
        }).start();
    }
}
