/* Stand-in for the ad mediation SDK: a template ad, shown as a placeholder in its container. */
package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMTemplateAd extends StandIn.Ad {
    private final ViewGroup container;

    MMTemplateAd(String adUnitId, ViewGroup container) {
        super(adUnitId);
        this.container = container;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        listener.onAdShow();
        put(container, listener::onAdClicked, listener::onAdDismissed);
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
