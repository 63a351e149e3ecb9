/*
 * Turns one ad event into a form post to the ad server. The caller gives the ad code, the event
 * type and the screen type, and the app's package plus the domain, network operator and
 * advertising id stored in LibPreferences go with them. HttpNetworkManager sends it, so this
 * returns at once; the answer body is ignored and a failure is only logged with the event type and
 * the HTTP status, or -1.
 */
package com.beldabex.library;

import android.content.Context;
import android.util.Log;

import com.beldabex.library.http.HttpNetworkManager;
import com.beldabex.library.utils.LibPreferences;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends ad events ("Click", "Install") to the ad server.
 */
public class Statistics {

    public static void doStatistics(Context context, String code, String type, String stType) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("stType", stType));
        params.add(new BasicNameValuePair("package", context.getPackageName()));
        // A setting not yet stored goes out as an empty string, the LibPreferences default.
        params.add(new BasicNameValuePair("domain", LibPreferences.getDomain(context)));
        params.add(new BasicNameValuePair("networkOperator", LibPreferences.getNetworkOperator(context)));
        params.add(new BasicNameValuePair("adId", LibPreferences.getAdId(context)));
        HttpNetworkManager.postExecute("https://ads.example/adlib/statistics/excuteStatistics.ctv", params, new HttpNetworkManager.HttpNetworkListener() {
            @Override
            public void onComplete(String data) {
            }

            @Override
            public void onError(int responseCode) {
                Log.e("Unity", type + " statistics error : " + responseCode);
            }
        });
    }
}
