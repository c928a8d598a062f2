/*
 * Interstitial renderer that reports dismissal to the callback after a delay, once the ad closes,
 * and not at the moment of closing. Apart from the logging around display and close, it shows the
 * ad the same way its parent does.
 */
package com.jaltalor.ad.render;

import com.StringDecoder;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.concurrent.ThreadLocalRandom;

public class RetryInterstitialRenderer extends InterstitialRenderer {

    @Override
    public void displayAd(MMFullScreenInterstitialAd ad) {
        com.jaltalor.codec.Logger.debug(StringDecoder.decode(new byte[]{}, ""));
        ad.showAd(com.jaltalor.emulator.AppManager.getCurrentActivity());
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd ad) {
        com.jaltalor.codec.Logger.debug(StringDecoder.decode(new byte[]{}, ""));
        scheduleRetry();
    }

    // Notifies the dismissal after a random delay.
    private void scheduleRetry() {
        // The upper bound of nextInt is exclusive, so the delay is 1000 to 1499 ms; for example,
        // 1200 makes onDismiss run about 1.2 s after close.
        int delay = ThreadLocalRandom.current().nextInt(1000, 1500);
        com.jaltalor.codec.Logger.trace(StringDecoder.decode(new byte[]{}, "") + delay);
        com.jaltalor.emulator.TaskExecutor.postToMainMillis(this::notifyDismissed, delay);
    }
}
