/*
 * Places a loaded native template ad in the centre of a container from the current view, and shows
 * an overlay container when the ad is shown. onAdLoaded must run before show: it empties the
 * inherited nativeAdView and the container, adds nativeAdView with centred wrap-content params,
 * and then hands on to the parent class. destroy hides every view and nulls it, so the instance
 * must not be used after destroy.
 */
package com.jaltalor.ad.render;

import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.resources.AppResources;
import com.StringDecoder;
import com.jaltalor.game.App;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

public class CenterNativeRenderer extends NativeRenderer {
    private FrameLayout adContainer;
    private FrameLayout overlayContainer;

    /**
     * Both containers are looked up once, in the view that is current at construction, and the
     * references are kept for the renderer's lifetime.
     */
    public CenterNativeRenderer() {
        adContainer = com.jaltalor.emulator.AppManager.getCurrentView().findViewById(AppResources.ViewIds.centerAdContainer);
        overlayContainer = com.jaltalor.emulator.AppManager.getCurrentView().findViewById(AppResources.ViewIds.centerAdOverlay);
    }

    @Override
    public void onAdLoaded(Pair<MMTemplateAd, MMTemplateAd.TemplateAdInteractionListener> pair) {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
        // Emptying both views first lets a repeated load add nativeAdView again without it still
        // being a child of adContainer, which Android rejects for a view that already has a
        // parent.
        detachAllViews();
        nativeAdView.setBackgroundColor(Color.WHITE);
        adContainer.addView(nativeAdView, buildLayoutParams());
        adContainer.setVisibility(View.VISIBLE);
        super.onAdLoaded(pair);
    }

    @Override
    public void show(Pair<MMTemplateAd, MMTemplateAd.TemplateAdInteractionListener> pair) {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
        // Puts the container back to full size on both axes before the overlay is made visible.
        resetScale();
        overlayContainer.setVisibility(View.VISIBLE);
    }

    private void detachAllViews() {
        com.jaltalor.codec.ViewUtils.clearChildren(nativeAdView);
        com.jaltalor.codec.ViewUtils.clearChildren(adContainer);
    }

    private void recycleAllViews() {
        detachAllViews();
        com.jaltalor.codec.ViewUtils.hide(overlayContainer);
        com.jaltalor.codec.ViewUtils.hide(nativeAdView);
        com.jaltalor.codec.ViewUtils.hide(adContainer);
    }

    @Override
    public void destroy() {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
        recycleAllViews();
        // The fields are nulled only after recycleAllViews, because that method still needs them
        // to clear and hide the views.
        overlayContainer = null;
        nativeAdView = null;
        adContainer = null;
    }

    private void resetScale() {
        adContainer.setScaleX(1.0f);
        adContainer.setScaleY(1.0f);
    }

    private FrameLayout.LayoutParams buildLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Both margins are 0 dp, which converts to 0 px, so the ad sits centred with no side
        // inset.
        layoutParams.leftMargin = com.jaltalor.codec.AdUtils.dpToPx(App.getContext(), 0.0f);
        layoutParams.rightMargin = com.jaltalor.codec.AdUtils.dpToPx(App.getContext(), 0.0f);
        return layoutParams;
    }
}
