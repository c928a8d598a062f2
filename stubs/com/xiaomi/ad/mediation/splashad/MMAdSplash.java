/* Stand-in for the ad mediation SDK: a splash ad, loaded and shown at once as a placeholder in its container. */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdSplash extends StandIn.Loader {
    public MMAdSplash(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        StandIn.answer(adUnitId, () -> {
            listener.onAdShow();
            StandIn.place(config.container, listener::onAdClicked, listener::onAdDismissed);
        }, listener::onError);
    }

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();
    }
}
