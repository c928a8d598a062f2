/* Stand-in for the ad mediation SDK: loads one reward video ad. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdRewardVideo extends StandIn.Loader {
    public MMAdRewardVideo(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        // Answers from the ad unit id alone; the SDK requests ads online.
        StandIn.answer(adUnitId, () -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(adUnitId)), listener::onRewardVideoAdLoadError);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
