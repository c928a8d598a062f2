/*
 * Shows the full-screen interstitial on the activity that is current when the posted task runs, in
 * the same way as DefaultInterstitialRenderer. It is also the parent class of
 * RetryInterstitialRenderer.
 */
package com.jaltalor.ad.render;

import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class InterstitialRenderer extends FullScreenInterstitialRenderer {
    public InterstitialRenderer() {
    }

    @Override
    public void displayAd(MMFullScreenInterstitialAd ad) {
        ad.showAd(com.jaltalor.emulator.AppManager.getCurrentActivity());
    }
}
