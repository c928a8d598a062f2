/* Stand-in for the ad mediation SDK: loads one banner ad. */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

public class MMAdBanner extends StandIn.Loader {
    public MMAdBanner(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        // Answers from the ad unit id alone, unlike the SDK's network ad request.
        StandIn.answer(adUnitId, () -> listener.onBannerAdLoaded(new ArrayList<>(List.of(new MMBannerAd(adUnitId, config.container)))),
                listener::onBannerAdLoadError);
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
