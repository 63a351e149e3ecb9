/*
 * Stand-in for the Cauly ad network's banner view (an ad service, not rebuilt here): a plain view
 * whose ad arrives as soon as it is attached to a window.
 */
package com.fsn.cauly;

import android.content.Context;
import android.view.View;

public class CaulyAdView extends View {

    private CaulyAdInfo adInfo;
    private CaulyAdViewListener listener;

    public CaulyAdView(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdViewListener(CaulyAdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adInfo != null && listener != null)
            listener.onReceiveAd(this, false);
    }
}
