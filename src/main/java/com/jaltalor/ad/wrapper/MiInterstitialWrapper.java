/*
 * Adapts Xiaomi full-screen interstitial ads to the shared interstitial base class, passing the ad
 * id and a fixed second argument up, and loads by handing the prepared config and listener
 * directly to the SDK object.
 */
package com.jaltalor.ad.wrapper;

import com.StringDecoder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;

public class MiInterstitialWrapper extends InterstitialAdWrapper {
    public MiInterstitialWrapper(String adId) {
        super(adId, StringDecoder.decode(new byte[] {}, ""));
    }

    @Override
    protected void loadAd(MMAdFullScreenInterstitial interstitialAd, MMAdConfig adConfig,
                             MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener) {
        interstitialAd.load(adConfig, listener);
    }
}
