/*
 * Drives one full-screen interstitial from the ad SDK through a one-way life cycle: load runs only
 * from NEW, show only from LOADED, and destroy takes effect once. The SDK load listener stores the
 * loaded ad, records its weight and whether its DSP name matches, then reports to loadCallback.
 * The interaction listener reports shown, click, close and render failure to showCallback and to
 * AdAnalytics. The renderer displays the ad and, when dismissed, closes and destroys the wrapper.
 */
package com.jaltalor.ad.wrapper;

import com.StringDecoder;
import com.jaltalor.ad.render.AdRenderer;
import com.jaltalor.ad.render.FullScreenInterstitialRenderer;
import com.jaltalor.analysis.AdAnalytics;
import com.jaltalor.analysis.AdShowAnalytics;
import com.jaltalor.analysis.AdState;
import com.jaltalor.codec.Logger;
import com.jaltalor.codec.StringUtils;
import com.jaltalor.game.App;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

/**
 * A full-screen interstitial ad. Subclasses may send the load request their own way.
 */
public abstract class InterstitialAdWrapper extends AdWrapper {
    /**
     * Prefix for this wrapper's log lines.
     */
    private final String tag;
    private FullScreenInterstitialRenderer renderer;
    private MMFullScreenInterstitialAd interstitialAd;

    /**
     * Dismissal closes first, while the state is not yet DESTROYED, so showCallback still gets
     * onClosed; the destroy after it then frees the renderer and the SDK ad.
     */
    private final AdRenderer.Callback rendererListener = new AdRenderer.Callback() {
        @Override
        public void onDismiss() {
            close();
            destroy();
        }
    };

    private final MMAdFullScreenInterstitial.FullScreenInterstitialAdListener loadListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            Logger.debug(tag + adId);
            interstitialAd = ad;
            // Sets thirdParty when the DSP name contains the decoded string; that flag decides
            // isValid and which detail the analytics line carries.
            setThirdParty(ad.getDspName().contains(StringDecoder.decode(new byte[]{}, "")));
            // A missing or non-numeric weight becomes 0.
            weight = StringUtils.parseFloat(ad.getWeight());
            // A matching DSP logs its weight; any other logs its DSP name.
            AdAnalytics.track(adId, AdState.REQ_SUCCESS, thirdParty ? ad.getWeight() : ad.getDspName());
            // LOADED is set before loadCallback runs, so the callback can call show at once.
            state = LifeCycle.LOADED;
            loadCallback.onLoaded(adId);
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            Logger.error(tag + adId + state + error);
            AdAnalytics.track(adId, AdState.REQ_FAIL, String.valueOf(error));
            // Only a failure during LOADING changes state and reaches loadCallback; a later error,
            // such as one after destroy, is only logged and tracked.
            if (state == LifeCycle.LOADING) {
                state = LifeCycle.LOAD_FAILED;
                loadCallback.onLoadFailed(adId);
            }
        }
    };

    private final MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener interactionListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
        @Override
        public void onAdShown(MMFullScreenInterstitialAd ad) {
            AdAnalytics.track(adId, AdState.SHOW);
            // Each shown ad adds one to the app-wide show count.
            AdShowAnalytics.recordShow();
            state = LifeCycle.SHOWN;
            showCallback.onShown(adId);
        }

        @Override
        public void onAdClicked(MMFullScreenInterstitialAd ad) {
            AdAnalytics.track(adId, AdState.CLICK);
            showCallback.onClicked(adId);
        }

        @Override
        public void onAdClosed(MMFullScreenInterstitialAd ad) {
            AdAnalytics.track(adId, AdState.CLOSE);
            // The renderer hears of the close before the listener does.
            if (renderer != null) {
                renderer.onAdClosed(ad);
            }
            close();
        }

        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message) {
            AdAnalytics.track(adId, AdState.SHOW_FAIL, code + message);
            // A render failure counts only during SHOWING: it moves to SHOW_FAILED and tells the
            // listener. A later failure is only tracked.
            if (state == LifeCycle.SHOWING) {
                state = LifeCycle.SHOW_FAILED;
                notifyShowFailed();
            }
        }
    };

    protected InterstitialAdWrapper(String adId, String tag) {
        super(adId);
        this.tag = tag;
    }

    /**
     * The default passes the request straight to the SDK object. An override must still deliver
     * the result to the given listener, or the state stays LOADING.
     */
    protected void loadAd(MMAdFullScreenInterstitial ad, MMAdConfig config, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener) {
        ad.load(config, listener);
    }

    public void setRenderer(FullScreenInterstitialRenderer renderer) {
        // A null renderer is ignored and keeps any earlier one; the wrapper becomes the renderer's
        // callback so that dismissal reaches it.
        if (renderer != null) {
            this.renderer = renderer;
            renderer.setCallback(rendererListener);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness is the renderer's answer alone; the wrapper's own state is not checked here.
        return renderer != null && renderer.isReady();
    }

    @Override
    public void load() {
        Logger.debug(tag + adId);
        // Any state other than NEW is ignored, so a failed or destroyed wrapper cannot be loaded
        // again; a new wrapper is needed.
        if (state == LifeCycle.NEW) {
            loadCallback.onLoadStart(adId);
            state = LifeCycle.LOADING;
            MMAdFullScreenInterstitial ad = new MMAdFullScreenInterstitial(App.getContext(), adId);
            // The SDK request object gets onCreate before load and is not kept; only the ad
            // delivered to the load listener is.
            ad.onCreate();
            loadAd(ad, new MMAdConfig(), loadListener);
            // Fires once the request has been sent, not when it completes.
            loadCallback.onLoadRequested(adId);
        }
    }

    public void show() {
        Logger.debug(tag + state + adId);
        // Only LOADED shows, so a repeat call while SHOWING or a call before loading finishes does
        // nothing. show needs setRenderer first, or renderer.show throws.
        if (state == LifeCycle.LOADED) {
            showCallback.onShowStart(adId);
            state = LifeCycle.SHOWING;
            // The interaction listener is attached before the renderer shows the ad, so the
            // onAdShown callback has a receiver.
            interstitialAd.setInteractionListener(interactionListener);
            renderer.show(interstitialAd);
            showCallback.onShowRequested(adId);
        }
    }

    @Override
    public void destroy() {
        Logger.debug(tag + state + adId);
        // The first call marks DESTROYED, detaches and logs the renderer, and frees the SDK ad;
        // later calls only log. DESTROYED also silences any later close().
        if (state != LifeCycle.DESTROYED) {
            state = LifeCycle.DESTROYED;
            if (renderer != null) {
                renderer.clearCallback();
                renderer.logEvent();
                renderer = null;
            }
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        }
    }
}
