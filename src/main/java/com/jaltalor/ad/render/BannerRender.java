/*
 * Places the banner's container at the bottom of the current view and asks the SDK banner to show
 * into it; destroy empties the container and detaches it. setAdView must supply the container
 * before show.
 */
package com.jaltalor.ad.render;

import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltalor.codec.ViewUtils;
import com.jaltalor.emulator.AppManager;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

/** Shows a banner ad at the bottom of the current view. */
public class BannerRender extends AdRenderer<Pair<MMBannerAd, MMBannerAd.AdBannerActionListener>> {
    private ViewGroup adView;

    @Override
    public void setAdView(ViewGroup adView) {
        this.adView = adView;
    }

    @Override
    public void show(Pair<MMBannerAd, MMBannerAd.AdBannerActionListener> pair) {
        ((ViewGroup) AppManager.getCurrentView()).addView(adView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The container is attached first, then the SDK banner is shown with its action listener,
        // pair.second.
        pair.first.show(pair.second);
    }

    @Override
    public void destroy() {
        // A null container passes through both steps untouched, so destroy can run more than once.
        ViewUtils.clearChildren(adView);
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
