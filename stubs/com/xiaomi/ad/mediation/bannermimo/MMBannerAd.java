/* Stand-in for the ad mediation SDK: a banner ad, shown as a placeholder in its container. */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StandIn;

public class MMBannerAd extends StandIn.Ad {
    private final ViewGroup container;

    MMBannerAd(String adUnitId, ViewGroup container) {
        super(adUnitId);
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        listener.onAdShow();
        put(container, listener::onAdClicked, listener::onAdDismissed);
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
