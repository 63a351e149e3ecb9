/*
 * Stand-in for the Cauly ad network's settings builder (an ad service, not rebuilt here). The
 * settings have no effect on the stand-in banner.
 */
package com.fsn.cauly;

public class CaulyAdInfoBuilder {

    public CaulyAdInfoBuilder(String appCode) {
    }

    public CaulyAdInfoBuilder effect(String effect) {
        return this;
    }

    public CaulyAdInfoBuilder reloadInterval(int seconds) {
        return this;
    }

    public CaulyAdInfoBuilder bannerHeight(String height) {
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo();
    }
}
