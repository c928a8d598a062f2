/*
 * Keeps the view given for a native template ad; render first runs show(pair), then asks the SDK
 * template ad to show itself with pair.second as its interaction listener.
 */
package com.jaltalor.ad.render;

import android.util.Pair;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.template.MMTemplateAd;

/** Shows a native template ad; subclasses place its view. */
public class NativeRenderer extends AdRenderer<Pair<MMTemplateAd, MMTemplateAd.TemplateAdInteractionListener>> {
    protected ViewGroup nativeAdView;

    @Override
    public void setAdView(ViewGroup adView) {
        nativeAdView = adView;
    }

    @Override
    public void render(Pair<MMTemplateAd, MMTemplateAd.TemplateAdInteractionListener> pair) {
        show(pair);
        pair.first.showAd(pair.second);
    }
}
