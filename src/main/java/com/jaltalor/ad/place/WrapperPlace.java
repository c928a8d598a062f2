/*
 * Shows an already loaded interstitial as a QP place and maps the wrapper's callbacks onto the
 * place listener. A failed show becomes Error.SHOW, a close becomes completion, and a click is
 * passed on. In both end cases the wrapper is destroyed before the listener hears, so a listener
 * that starts the next ad finds this one already torn down.
 */
package com.jaltalor.ad.place;

import com.jaltalor.ad.Placement;
import com.jaltalor.ad.render.FullScreenInterstitialRenderer;
import com.jaltalor.ad.wrapper.AdWrapper;
import com.jaltalor.ad.wrapper.InterstitialAdWrapper;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.TaskExecutor;

/** Shows a full-screen interstitial that is already loaded. */
public class WrapperPlace extends Place {
    private final InterstitialAdWrapper adWrapper;
    private final AdWrapper.AdWrapperListener adListener = new AdWrapper.AdWrapperListener() {
        @Override
        public void onShowFailed(String adId) {
            Logger.warn(tag + adId);
            adWrapper.destroy();
            listener.onError(WrapperPlace.this, Error.SHOW);
        }

        @Override
        public void onClosed(String adId) {
            Logger.info(tag + adId);
            adWrapper.destroy();
            listener.onComplete(WrapperPlace.this);
        }

        @Override
        public void onClicked(String adId) {
            Logger.info(tag + adId);
            listener.onClicked(WrapperPlace.this);
        }
    };

    public WrapperPlace(InterstitialAdWrapper adWrapper, FullScreenInterstitialRenderer renderer, boolean simulated) {
        super(Placement.QP, -1, simulated);
        this.adWrapper = adWrapper;
        if (adWrapper != null) {
            adWrapper.setRenderer(renderer);
        }
    }

    @Override
    public void show() {
        // A missing wrapper ends the place at once with Error.NULL and nothing is shown.
        if (adWrapper == null) {
            listener.onError(this, Error.NULL);
        } else {
            // The listener is set before show so that shown, click and close callbacks reach this
            // place; the wrapper's show does nothing unless it is LOADED.
            adWrapper.setListener(adListener);
            adWrapper.show();
        }
    }

    @Override
    public void destroy() {
        if (adWrapper != null) {
            // The end callbacks destroy the wrapper directly, but destroy() hands the teardown to
            // TaskExecutor.post.
            TaskExecutor.post(adWrapper::destroy);
        }
    }
}
