/*
 * Registers the host app with a remote server and caches the ad configuration that the server
 * returns. initAd clears the pending install record and stores the domain and the carrier's
 * network operator code. It then posts the package, domain and OS name, and the listener parses
 * the JSON reply. The reply fills preferences (timers, banner mode, offer wall settings, app code)
 * and stores one BaseData list for each entry of LibUtils.Keys. Callers see progress only through
 * the public adInit field, which stays 0 until the listener sets it to 1 or 2.
 */
package com.beldabex.library;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.beldabex.library.data.BaseData;
import com.beldabex.library.http.HttpNetworkManager;
import com.beldabex.library.utils.LibPreferences;
import com.beldabex.library.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryMain {

    /**
     * Assigned in initAd before the request is posted, because the listener uses it later as the
     * Context for every preference write and for the failure toast.
     */
    Activity mActivity;

    /**
     * 0 = 미등록
     * 1 = 등록 성공
     * 2 = 등록 실패
     */
    public int adInit = 0;

    /**
     * 서버에 패키지를 등록하고 광고 정보를 받아 저장한다
     */
    public void initAd(Activity activity, final String myPackage, final String domain) {
        // Reset on every call, so a caller polling adInit sees 0 until this run's reply arrives,
        // not a 1 or 2 left from an earlier registration.
        adInit = 0;
        mActivity = activity;

        LibUtils.initAdId(activity);
        // Empties the pending install record that MainActivity.appInstallReady fills in, so each
        // registration starts with nothing pending.
        LibPreferences.setInstallReadyCode(activity.getApplicationContext(), "", "", "");
        LibPreferences.setDomain(mActivity.getApplicationContext(), domain);

        String networkOperator = "";
        // Any failure here, such as a missing telephony service, leaves networkOperator as the
        // empty string, and registration goes on without it.
        try {
            TelephonyManager manager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            networkOperator = manager.getNetworkOperator();
        } catch (Exception e) {

        }
        LibPreferences.setBaseInfo(mActivity, domain, networkOperator);

        // SDK 등록시 어플리케이션 정보 전송
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("package", myPackage));
        params.add(new BasicNameValuePair("domain", domain));
        params.add(new BasicNameValuePair("os", "Android"));
        // Results reach this class only through the listener: onComplete sets adInit to 1 or 2,
        // and onError sets it to 2.
        HttpNetworkManager.postExecute("https://ads.example/adlib/init/excuteInitPackageList.ctv", params, new HttpNetworkManager.HttpNetworkListener() {
            @Override
            public void onComplete(String data) {
                try {
                    JSONObject dataObject = new JSONObject(data);
                    String result = dataObject.getString("code");
                    String desc = dataObject.getString("desc");
                    // Only the code "Y" counts as success. Any other code shows the server's desc
                    // text as a short toast and marks the registration failed.
                    if ("Y".equals(result)) {
                        JSONObject jsonData = dataObject.getJSONObject("data");
                        // Both timers arrive as strings and are parsed to long, so "30" becomes
                        // 30L. A non-numeric value throws NumberFormatException, which the generic
                        // catch turns into adInit 2.
                        long cpmTimer = Long.valueOf(jsonData.getString("cpmTimer"));
                        long liveTimer = Long.valueOf(jsonData.getString("liveTimer"));
                        Log.e("Unity", "cpm : " + cpmTimer);
                        Log.e("Unity", "live cpm : " + liveTimer);
                        LibPreferences.setCPMTimer(mActivity, cpmTimer);
                        LibPreferences.setLiveCPMTimer(mActivity, liveTimer);

                        //선면
                        LibPreferences.setFrontBannerAd(mActivity, jsonData.getString("addFlatformType"));
                        //배너
                        LibPreferences.setBannerMode(mActivity, jsonData.getString("addFlatformMode"));
                        //오퍼
                        LibPreferences.setOfferWallAd(mActivity, jsonData.getString("offerType"));
                        LibPreferences.setOfferWallVersion(mActivity, jsonData.getString("offerWallVersion"));
                        LibPreferences.setAppCode(mActivity, jsonData.getString("appCode"));
                        Log.e("Unity", "Banner mode : " + jsonData.getString("addFlatformMode"));

                        // Every Keys[i] must be present in data as a JSON array, or getJSONArray
                        // throws and registration fails. An empty array stores an empty list, and
                        // list i is stored under index i, which is the index MainActivity's
                        // getters read back.
                        for (int i = 0; i < LibUtils.Keys.length; i++) {
                            ArrayList<BaseData> adList = new ArrayList<BaseData>();
                            JSONArray jsonArray = jsonData.getJSONArray(LibUtils.Keys[i]);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject item = jsonArray.getJSONObject(j);
                                BaseData baseData = new BaseData();
                                baseData.code = item.getString("code");
                                baseData.packageName = item.getString("package");
                                adList.add(baseData);
                            }
                            LibUtils.putAdInfo(i, mActivity, adList);
                        }

                        // Reached only after every list has been stored. A failure partway through
                        // leaves the earlier preferences written but reports 2.
                        adInit = 1;
                    } else {
                        adInit = 2;
                        Toast.makeText(mActivity, desc, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    adInit = 2;
                } catch (Exception e) {
                    adInit = 2;
                }

            }

            @Override
            public void onError(int responseCode) {
                // Covers request or HTTP failure; the response code itself is not kept.
                adInit = 2;
            }
        });
    }
}
