/*
 * Keeps every library setting as one key in a single private SharedPreferences file. Text is read
 * with "" as its default and the timers with 0. Writes use apply, so getters in the same process
 * see a new value at once while the disk write finishes later. The three install-pending values
 * are written in one edit, and each ad list is stored as one joined string that getAdInfo splits
 * back.
 */
package com.beldabex.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The library's settings in SharedPreferences. Every getter has a value before registration: ""
 * for text, 0 for the timers.
 */
public class LibPreferences {

    private static SharedPreferences getPreferences(Context context) {
        // Every getter and setter goes through this one file name, so they all share one set of
        // keys.
        return context.getSharedPreferences("BecomeLibrary", Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        // A missing key reads as "", never null, so callers can compare or split the result
        // without a null check.
        return getPreferences(context).getString(key, "");
    }

    /**
     * The ad whose install is awaited: its code, its package and the screen type it was clicked
     * on. Empty strings clear it.
     */
    public static void setInstallReadyCode(Context context, String code, String packageName, String stType) {
        // One editor for the three keys, so a reader never sees the package of one ad paired with
        // the code or screen type of another.
        getPreferences(context).edit()
                .putString("installReadyCode", code)
                .putString("installReadyPackage", packageName)
                .putString("installReadyStType", stType)
                .apply();
    }

    public static String getInstallReadyCode(Context context) {
        return getString(context, "installReadyCode");
    }

    public static String getInstallReadyPackage(Context context) {
        return getString(context, "installReadyPackage");
    }

    public static String getInstallReadyStType(Context context) {
        return getString(context, "installReadyStType");
    }

    public static void setDomain(Context context, String domain) {
        putString(context, "domain", domain);
    }

    public static String getDomain(Context context) {
        return getString(context, "domain");
    }

    /**
     * What every statistic carries beside the app's package.
     */
    public static void setBaseInfo(Context context, String domain, String networkOperator) {
        // Goes through setDomain so the domain lands under the same key that getDomain and the
        // statistics read.
        setDomain(context, domain);
        putString(context, "networkOperator", networkOperator);
    }

    public static String getNetworkOperator(Context context) {
        return getString(context, "networkOperator");
    }

    public static void setAdId(Context context, String adId) {
        putString(context, "adId", adId);
    }

    public static String getAdId(Context context) {
        return getString(context, "adId");
    }

    public static void setCPMTimer(Context context, long timer) {
        // Timers are longs with 0 as their default, so an unregistered app reads 0 rather than
        // failing.
        getPreferences(context).edit().putLong("cpmTimer", timer).apply();
    }

    public static long getCPMTimer(Context context) {
        return getPreferences(context).getLong("cpmTimer", 0);
    }

    public static void setLiveCPMTimer(Context context, long timer) {
        getPreferences(context).edit().putLong("liveCpmTimer", timer).apply();
    }

    public static long getLiveCPMTimer(Context context) {
        return getPreferences(context).getLong("liveCpmTimer", 0);
    }

    public static void setFrontBannerAd(Context context, String type) {
        putString(context, "frontBannerAd", type);
    }

    public static void setBannerMode(Context context, String mode) {
        putString(context, "bannerMode", mode);
    }

    public static String getBannerMode(Context context) {
        return getString(context, "bannerMode");
    }

    public static void setOfferWallAd(Context context, String type) {
        putString(context, "offerWallAd", type);
    }

    public static String getOfferWallAd(Context context) {
        return getString(context, "offerWallAd");
    }

    public static void setOfferWallVersion(Context context, String version) {
        putString(context, "offerWallVersion", version);
    }

    public static String getOfferWallVersion(Context context) {
        return getString(context, "offerWallVersion");
    }

    public static void setAppCode(Context context, String appCode) {
        putString(context, "appCode", appCode);
    }

    public static String getAppCode(Context context) {
        return getString(context, "appCode");
    }

    /**
     * One ad list, one element per ad in the server's order.
     */
    public static void setAdInfo(Context context, String key, String[] ads) {
        // Ads are joined by ';', e.g. {"AL-11,com.example.puzzle", "X-1,com.example.b"} become
        // "AL-11,com.example.puzzle;X-1,com.example.b"; an empty array stores "".
        putString(context, key, TextUtils.join(";", ads));
    }

    /**
     * @return the stored ads; nothing stored gives one empty element, so element 0 always exists
     */
    public static String[] getAdInfo(Context context, String key) {
        // String.split drops trailing empty parts but keeps a lone one: "" gives [""], and "a;b"
        // gives ["a", "b"].
        return getString(context, key).split(";");
    }
}
