/* Stand-in for the ad mediation SDK: a reward video, shown as a placeholder over the activity; closing it rewards. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMRewardVideoAd extends StandIn.Ad {
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(String adUnitId) {
        super(adUnitId);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null) {
            listener.onAdError(this, new MMAdError(2));
            return;
        }
        listener.onAdShown(this);
        // No video plays: closing the placeholder gives the reward, and onAdVideoComplete never
        // comes, unlike the SDK's finished video.
        put(activity.findViewById(android.R.id.content), () -> listener.onAdClicked(this), () -> {
            listener.onAdReward(this, new MMAdReward());
            listener.onAdClosed(this);
        });
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
