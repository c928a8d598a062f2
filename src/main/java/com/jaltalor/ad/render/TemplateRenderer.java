/*
 * Shows a template ad inside an app-wide floating window. The constructor posts the window's setup
 * to the main thread, and a static flag makes only the first instance install it. show moves the
 * view passed to setAdView into the window's container, if the window exists, and then asks the
 * template ad to show with its listener. destroy empties and hides both views and drops the
 * references.
 */
package com.jaltalor.ad.render;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.resources.AppResources;
import com.StringDecoder;
import com.petterp.floatingx.assist.FxScopeType;
import com.jaltalor.game.App;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

public class TemplateRenderer extends AdRenderer<Pair<MMTemplateAd, MMTemplateAd.TemplateAdInteractionListener>> {
    /**
     * Tag under which the floating window is set up and later looked up in show; both places read
     * this one constant.
     */
    private static final String FLOAT_TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Shared by all instances and set before the window is built, so renderers created later skip
     * installation.
     */
    private static boolean floatInstalled = false;
    private FrameLayout floatContainer;
    protected ViewGroup adView;

    public TemplateRenderer() {
        com.jaltalor.emulator.TaskExecutor.postToMain(() -> initFloatingView());
    }

    public void setAdView(ViewGroup adView) {
        this.adView = adView;
        com.jaltalor.codec.ViewUtils.setRoundedCorners(adView, 5.0f);
    }

    public void show(Pair<MMTemplateAd, MMTemplateAd.TemplateAdInteractionListener> pair) {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
        // If no window exists under FLOAT_TAG, or it has no view, adView is attached nowhere, but
        // the template ad is still told to show.
        if (com.petterp.floatingx.oQoOQOo_2.O0oO00o(FLOAT_TAG)) {
            View floatView = com.petterp.floatingx.oQoOQOo_2.oQoOQOo(FLOAT_TAG).ooQQQoO();
            if (floatView != null) {
                floatView.setVisibility(View.VISIBLE);
                floatContainer = floatView.findViewById(AppResources.ViewIds.floatAdContainer);
                // Runs after floatContainer is looked up, so the current container is the one
                // emptied, and adView can be added again on each show without already having a
                // parent.
                releaseViews();
                floatContainer.addView(adView);
                floatContainer.setVisibility(View.VISIBLE);
            }
        }
        // This line runs whether or not the floating window was found; pair.first is the ad and
        // pair.second is its interaction listener.
        pair.first.showAd(pair.second);
    }

    // Installs the app-wide floating window once; it later hosts the ad view.
    private void initFloatingView() {
        if (!floatInstalled) {
            floatInstalled = true;
            // The builder gets the app context, FLOAT_TAG, the gravity, edge offset and x/y
            // offsets from ConfigKeys.FloatButton, the floatAdLayout layout and FxScopeType.APP.
            com.petterp.floatingx.oQoOQOo_2.oQoOQOo(com.petterp.floatingx.assist.helper.oQoOQOo_2.Oo000()
                    .oQoOQOo(false)
                    .oQoOQOo(App.getContext())
                    .oQoOQOo(FLOAT_TAG)
                    .o00QO0O(true)
                    .oQoOQOo(com.jaltalor.conf.ConfigKeys.FloatButton.gravity)
                    .oQoOQOo(com.jaltalor.conf.ConfigKeys.FloatButton.edgeOffset)
                    .oQoOQOo(com.jaltalor.conf.ConfigKeys.FloatButton.offsetX(), com.jaltalor.conf.ConfigKeys.FloatButton.offsetY())
                    .oQoOQOo(AppResources.LayoutIds.floatAdLayout)
                    .oQoOQOo(FxScopeType.APP)
                    .o00QO0O()).Q00O00Q();
        }
    }

    public void onAdLoaded(Pair<MMTemplateAd, MMTemplateAd.TemplateAdInteractionListener> pair) {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
    }

    private void releaseViews() {
        com.jaltalor.codec.ViewUtils.clearChildren(adView);
        com.jaltalor.codec.ViewUtils.clearChildren(floatContainer);
    }

    private void resetViews() {
        releaseViews();
        com.jaltalor.codec.ViewUtils.hide(adView);
        com.jaltalor.codec.ViewUtils.hide(floatContainer);
    }

    public void destroy() {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
        resetViews();
        adView = null;
        floatContainer = null;
    }
}
