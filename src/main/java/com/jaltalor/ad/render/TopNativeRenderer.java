/*
 * Places a native template ad across the top of the current view and, once it is shown, reports
 * dismissal to the callback after a random delay. onAdLoaded empties the inherited nativeAdView
 * and the container, adds nativeAdView full width at the top, and then passes on to the parent.
 * show resets the container's scale and schedules the dismissal; destroy hides both views and
 * drops them.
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

import java.util.concurrent.ThreadLocalRandom;

public class TopNativeRenderer extends NativeRenderer {
    private FrameLayout adContainer;

    public TopNativeRenderer() {
        adContainer = com.jaltalor.emulator.AppManager.getCurrentView().findViewById(AppResources.ViewIds.topAdContainer);
    }

    @Override
    public void onAdLoaded(Pair<MMTemplateAd, MMTemplateAd.TemplateAdInteractionListener> pair) {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
        recycleViews();

        nativeAdView.setBackgroundColor(Color.WHITE);
        adContainer.addView(nativeAdView, buildLayoutParams());
        adContainer.setVisibility(View.VISIBLE);
        super.onAdLoaded(pair);
    }

    @Override
    public void show(Pair<MMTemplateAd, MMTemplateAd.TemplateAdInteractionListener> pair) {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
        resetScale();
        scheduleAutoClose();
    }

    private void recycleViews() {
        com.jaltalor.codec.ViewUtils.clearChildren(nativeAdView);
        com.jaltalor.codec.ViewUtils.clearChildren(adContainer);
    }

    /**
     * It is protected, so subclasses can also clear and hide the views without destroying the
     * renderer; destroy calls it too.
     */
    protected void detachViews() {
        recycleViews();
        com.jaltalor.codec.ViewUtils.hide(nativeAdView);
        com.jaltalor.codec.ViewUtils.hide(adContainer);
    }

    @Override
    public void destroy() {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
        detachViews();
        nativeAdView = null;
        adContainer = null;
    }

    private void resetScale() {
        adContainer.setScaleX(1.0f);
        adContainer.setScaleY(1.0f);
    }

    private FrameLayout.LayoutParams buildLayoutParams() {
        // Full width and content height, pinned to the top with 0 dp side margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.leftMargin = com.jaltalor.codec.AdUtils.dpToPx(App.getContext(), 0.0f);
        params.rightMargin = com.jaltalor.codec.AdUtils.dpToPx(App.getContext(), 0.0f);
        return params;
    }

    private void dismissCallback() {
        callback.onDismiss();
    }

    // Dismisses the ad after a random delay.
    private void scheduleAutoClose() {
        // The upper bound is exclusive, so the delay is 2000 to 4999 ms; for example, 3000 calls
        // onDismiss about 3 s after show.
        int delay = ThreadLocalRandom.current().nextInt(2000, 5000);
        com.jaltalor.codec.Logger.trace(StringDecoder.decode(new byte[]{}, "") + delay);
        // dismissCallback reads the callback field when the task runs, so if clearCallback is
        // called in between, the dismissal goes to the no-op callback.
        com.jaltalor.emulator.TaskExecutor.postToMainMillis(() -> dismissCallback(), delay);
    }
}
