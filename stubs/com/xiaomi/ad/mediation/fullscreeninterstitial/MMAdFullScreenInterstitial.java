/* Stand-in for the ad mediation SDK: loads one full-screen interstitial ad. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdFullScreenInterstitial extends StandIn.Loader {
    public MMAdFullScreenInterstitial(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        // Answers from the ad unit id alone; the SDK requests ads over the network.
        StandIn.answer(adUnitId, () -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(adUnitId)),
                listener::onFullScreenInterstitialAdLoadError);
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}
