/* Stand-in for the ad mediation SDK: loads one template ad. */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

public class MMAdTemplate extends StandIn.Loader {
    public MMAdTemplate(Context context, String adUnitId) {
        super(adUnitId);
    }

    /**
     * Answers from the ad unit id alone; the SDK requests ads over the network.
     */
    public void load(MMAdConfig config, TemplateAdListener listener) {
        StandIn.answer(adUnitId, () -> listener.onTemplateAdLoaded(new ArrayList<>(List.of(new MMTemplateAd(adUnitId, config.container)))),
                listener::onTemplateAdLoadError);
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
