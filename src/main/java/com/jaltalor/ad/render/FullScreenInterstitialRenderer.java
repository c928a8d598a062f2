/*
 * Displays interstitials through a main-thread task: show posts a task that calls the subclass's
 * displayAd. notifyDismissed forwards to the shared callback, and onAdClosed does nothing here, so
 * each subclass decides when dismissal is reported.
 */
package com.jaltalor.ad.render;

import com.StringDecoder;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public abstract class FullScreenInterstitialRenderer extends AdRenderer<MMFullScreenInterstitialAd> {
    public abstract void displayAd(MMFullScreenInterstitialAd ad);

    private void showOnMainThread(MMFullScreenInterstitialAd ad) {
        displayAd(ad);
    }

    public void show(MMFullScreenInterstitialAd ad) {
        // The ad is captured by the lambda, so displayAd runs later on the posted task and not
        // before show returns.
        com.jaltalor.emulator.TaskExecutor.postToMain(() -> showOnMainThread(ad));
    }

    public void notifyDismissed() {
        callback.onDismiss();
    }

    public void logEvent() {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
    }

    public void onAdClosed(MMFullScreenInterstitialAd ad) {
    }
}
