/* Stand-in for the ad mediation SDK: a full-screen interstitial, shown as a placeholder over the activity. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.StandIn;

public class MMFullScreenInterstitialAd extends StandIn.Ad {
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null) {
            listener.onAdRenderFail(this, 2, "no activity");
            return;
        }
        listener.onAdShown(this);
        // Shows a removable placeholder inside the activity's content view, where the SDK shows a
        // full-screen ad.
        put(activity.findViewById(android.R.id.content), () -> listener.onAdClicked(this), () -> listener.onAdClosed(this));
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }
}
