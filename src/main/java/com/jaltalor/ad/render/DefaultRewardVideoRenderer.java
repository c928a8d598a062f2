/*
 * Reward video renderer whose three overrides only call the parent versions. It therefore acts
 * like RewardVideoRenderer, showing on the current activity and logging on load and on reward.
 */
package com.jaltalor.ad.render;

import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class DefaultRewardVideoRenderer extends RewardVideoRenderer {
    public DefaultRewardVideoRenderer() {
    }

    @Override
    public void showRewardAd(MMRewardVideoAd rewardVideoAd) {
        super.showRewardAd(rewardVideoAd);
    }

    @Override
    public void onRewardAdLoaded(MMRewardVideoAd rewardVideoAd) {
        super.onRewardAdLoaded(rewardVideoAd);
    }

    @Override
    public void logRewardEvent() {
        super.logRewardEvent();

    }
}
