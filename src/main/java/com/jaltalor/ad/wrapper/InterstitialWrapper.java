/*
 * Full-screen interstitial wrapper: it passes a fixed decoded string to the base class and loads
 * by calling load on the given ad with the config and listener.
 */
package com.jaltalor.ad.wrapper;

import com.StringDecoder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;

public class InterstitialWrapper extends InterstitialAdWrapper {

    public InterstitialWrapper(String adId) {
        super(adId, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void loadAd(MMAdFullScreenInterstitial fullScrAd, MMAdConfig cfg, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener) {
        fullScrAd.load(cfg, listener);
    }
}
