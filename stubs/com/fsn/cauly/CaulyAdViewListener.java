/*
 * Stand-in for the Cauly ad network's banner callbacks (an ad service, not rebuilt here).
 */
package com.fsn.cauly;

public interface CaulyAdViewListener {

    void onReceiveAd(CaulyAdView view, boolean isChargeableAd);

    void onFailedToReceiveAd(CaulyAdView view, int errorCode, String errorMessage);

    void onShowLandingScreen(CaulyAdView view);

    void onCloseLandingScreen(CaulyAdView view);
}
