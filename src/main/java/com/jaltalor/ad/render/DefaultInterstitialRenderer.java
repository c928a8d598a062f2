/*
 * Shows a full-screen interstitial on the activity that is current when the call runs; the
 * parent's show posts this call to the main thread.
 */
package com.jaltalor.ad.render;

import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class DefaultInterstitialRenderer extends FullScreenInterstitialRenderer {
    @Override
    public void displayAd(MMFullScreenInterstitialAd ad) {
        ad.showAd(com.jaltalor.emulator.AppManager.getCurrentActivity());
    }
}
