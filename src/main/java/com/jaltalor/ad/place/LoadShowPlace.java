/*
 * Loads an interstitial wrapper and shows it once loading succeeds, with no shared showing flag
 * and no analytics. show() registers loadCallback and loads; success attaches showCallback and
 * shows; showCallback forwards render outcomes, show errors, closes and clicks to the inherited
 * listener. The wrapper is destroyed after a failed show or a close.
 */
package com.jaltalor.ad.place;

import com.StringDecoder;
import com.jaltalor.ad.Placement;
import com.jaltalor.ad.render.DefaultInterstitialRenderer;
import com.jaltalor.ad.wrapper.AdWrapper;
import com.jaltalor.ad.wrapper.MiInterstitialWrapper;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.TaskExecutor;

public class LoadShowPlace extends Place {
    private final MiInterstitialWrapper adWrapper;
    /**
     * Unlike the reward-video places, render success and failure are passed on to the listener;
     * onShown only logs.
     */
    private final AdWrapper.AdWrapperListener showCallback = new AdWrapper.AdWrapperListener() {
        @Override
        public void onRenderFail(String var) {
            Logger.v(tag + StringDecoder.decode(new byte[]{}, "") + var);
            listener.onRenderFail(LoadShowPlace.this);
        }

        @Override
        public void onRenderSuccess(String var) {
            Logger.v(tag + StringDecoder.decode(new byte[]{}, "") + var);
            listener.onRenderSuccess(LoadShowPlace.this);
        }

        @Override
        public void onShown(String var) {
            Logger.i(tag + StringDecoder.decode(new byte[]{}, "") + var);
        }

        @Override
        public void onShowFailed(String var) {
            Logger.w(tag + StringDecoder.decode(new byte[]{}, "") + var);
            // The wrapper is destroyed before the listener hears Error.SHOW.
            adWrapper.destroy();
            listener.onError(LoadShowPlace.this, Error.SHOW);
        }

        @Override
        public void onClosed(String var) {
            Logger.v(tag + StringDecoder.decode(new byte[]{}, "") + var);
            // The wrapper is destroyed before completion is reported.
            adWrapper.destroy();
            listener.onComplete(LoadShowPlace.this);
        }

        @Override
        public void onClicked(String var) {
            Logger.i(tag + StringDecoder.decode(new byte[]{}, "") + var);
            // The listener hears of the click before any relaunch is scheduled; relaunch happens
            // only when the wrapper reports ready.
            listener.onClicked(LoadShowPlace.this);
            if (adWrapper.isReady()) {
                AppManager.scheduleRelaunch(false);
            }
        }
    };
    private final AdWrapper.AdWrapperCallback loadCallback = new AdWrapper.AdWrapperCallback() {
        @Override
        public void onLoaded(String var) {
            // The show listener is set before show() so that early render events are not lost.
            adWrapper.setListener(showCallback);
            adWrapper.show();
        }

        @Override
        public void onLoadFailed(String var) {
            // A load failure is reported with Error.LOAD and the wrapper is left as it is.
            listener.onError(LoadShowPlace.this, Error.LOAD);
        }
    };


    /**
     * The renderer is attached only for a non-null wrapper; delay and simulated go straight to
     * Place.
     */
    public LoadShowPlace(MiInterstitialWrapper adWrapper, DefaultInterstitialRenderer renderer, int delayMillis, boolean simulated) {
        super(Placement.QP, delayMillis, simulated);
        this.adWrapper = adWrapper;
        if (adWrapper != null) {
            adWrapper.setRenderer(renderer);
        }
    }

    public LoadShowPlace(MiInterstitialWrapper adWrapper, DefaultInterstitialRenderer renderer) {
        // Defaults: delay -1 and simulated false.
        this(adWrapper, renderer, -1, false);
    }

    @Override
    public void show() {
        // A null wrapper only reports Error.NULL: no analytics and no AppManager call, unlike the
        // other places.
        if (adWrapper == null) {
            listener.onError(this, Error.NULL);
            return;
        }
        // The callback is registered before load() so a fast result is not missed.
        adWrapper.setLoadCallback(loadCallback);
        adWrapper.load();
    }

    @Override
    public void destroy() {
        if (adWrapper != null) {
            // The destroy is posted to the executor instead of run inline.
            TaskExecutor.post(adWrapper::destroy);
        }
    }
}
