/*
 * Shows an ad container, built elsewhere, inside a host container from the current view. The View
 * passed to show is not used: show empties both containers and adds the one given earlier through
 * setAdContainer, so setAdContainer must be called first. destroy empties and hides both
 * containers and drops the references.
 */
package com.jaltalor.ad.render;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.resources.AppResources;
import com.StringDecoder;

public class ViewAdRenderer extends AdRenderer<View> {
    private ViewGroup adContainer;
    private FrameLayout hostContainer;

    public ViewAdRenderer() {
        // Looked up once, in the view that is current at construction.
        hostContainer = com.jaltalor.emulator.AppManager.getCurrentView().findViewById(AppResources.ViewIds.viewAdContainer);
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public void show(View ad) {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
        // Emptying hostContainer detaches the previously added adContainer, so repeated show calls
        // can add it again instead of adding a view that already has a parent.
        recycleViews();
        hostContainer.addView(adContainer);
        hostContainer.setVisibility(View.VISIBLE);
    }

    public void onAdLoaded(View ad) {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
    }

    private void recycleViews() {
        com.jaltalor.codec.ViewUtils.clearChildren(adContainer);
        com.jaltalor.codec.ViewUtils.clearChildren(hostContainer);
    }

    private void releaseViews() {
        recycleViews();
        com.jaltalor.codec.ViewUtils.hide(adContainer);
        com.jaltalor.codec.ViewUtils.hide(hostContainer);
    }

    public void destroy() {
        com.jaltalor.codec.Logger.info(StringDecoder.decode(new byte[]{}, ""));
        releaseViews();
        adContainer = null;
        hostContainer = null;
    }
}
