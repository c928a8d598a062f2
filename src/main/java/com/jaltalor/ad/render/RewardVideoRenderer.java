/*
 * Shows a reward video on the activity that is current when showRewardAd is called, and logs on
 * load and on reward. It overrides none of the AdRenderer hooks, so render and show do nothing for
 * this type.
 */
package com.jaltalor.ad.render;

import com.StringDecoder;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardVideoRenderer extends AdRenderer<MMRewardVideoAd> {
    public RewardVideoRenderer() {
    }

    public void showRewardAd(MMRewardVideoAd ad) {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
        // This runs on the caller's thread, unlike FullScreenInterstitialRenderer.show, which
        // posts to the main thread.
        ad.showAd(com.jaltalor.emulator.AppManager.getCurrentActivity());
    }

    public void onRewardAdLoaded(MMRewardVideoAd ad) {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
    }

    public void logRewardEvent() {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
    }
}
