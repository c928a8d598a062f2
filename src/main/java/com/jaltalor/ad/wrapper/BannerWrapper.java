/*
 * Wraps one mediation banner ad in a guarded lifecycle. load() requests banners for the shared
 * container, and loadListener keeps one randomly picked result and destroys the others. show()
 * hands the container, the kept ad and actionListener to the renderer on TaskExecutor.
 * actionListener then moves the state along and forwards to showCallback. State checks fix the
 * call order: load() only from NEW, show() only from LOADED, destroy() runs once, and
 * setRenderer() must come before show().
 */
package com.jaltalor.ad.wrapper;

import android.util.Pair;
import android.view.ViewGroup;

import com.StringDecoder;
import com.jaltalor.ad.layout.ZeroVerticalPaddingLayout;
import com.jaltalor.ad.render.BannerRender;
import com.jaltalor.analysis.AdAnalytics;
import com.jaltalor.analysis.AdState;
import com.jaltalor.codec.Logger;
import com.jaltalor.codec.StringUtils;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.TaskExecutor;
import com.jaltalor.game.App;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class BannerWrapper extends AdWrapper {

    private final String tag = StringDecoder.decode(new byte[]{}, "");
    private final ViewGroup container;
    private MMBannerAd bannerAd;
    private BannerRender renderer;

    private final MMAdBanner.BannerAdListener loadListener = new MMAdBanner.BannerAdListener() {
        @Override
        public void onBannerAdLoaded(List<MMBannerAd> list) {
            // A result that arrives after destroy() is torn down entirely, so no delivered ad is
            // kept and no callback fires.
            if (state == LifeCycle.DESTROYED) {
                if (list != null) {
                    list.forEach(MMBannerAd::destroy);
                }
                return;
            }
            // A null or empty list counts as a failed request, like onBannerAdLoadError.
            if (list == null || list.isEmpty()) {
                Logger.i(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, ""));
                AdAnalytics.track(adId, AdState.REQ_FAIL, StringDecoder.decode(new byte[]{}, ""));
                state = LifeCycle.LOAD_FAILED;
                loadCallback.onLoadFailed(adId);
                return;
            }
            // The upper bound is exclusive, so with 3 ads idx is 0, 1 or 2.
            int idx = ThreadLocalRandom.current().nextInt(0, list.size());
            Logger.d(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + list.size() + StringDecoder.decode(new byte[]{}, "") + idx);
            for (MMBannerAd b : list) {
                Logger.v(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + b.getDspName() + StringDecoder.decode(new byte[]{}, "") + b.getWeight());
            }
            // Keep one randomly chosen ad and destroy the rest
            bannerAd = list.remove(idx);
            // remove() has already taken the kept ad out of the list, so only the unpicked ads are
            // destroyed here.
            list.forEach(MMBannerAd::destroy);
            setThirdParty(bannerAd.getDspName().contains(StringDecoder.decode(new byte[]{}, "")));
            // The weight arrives as a string and is parsed into the inherited float field that
            // toString() prints.
            weight = StringUtils.parseFloat(bannerAd.getWeight());
            AdAnalytics.track(adId, AdState.REQ_SUCCESS, thirdParty ? bannerAd.getDspName() + StringDecoder.decode(new byte[]{}, "") + bannerAd.getWeight() : bannerAd.getDspName());
            state = LifeCycle.LOADED;
            loadCallback.onLoaded(adId);
        }

        @Override
        public void onBannerAdLoadError(MMAdError error) {
            Logger.e(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + error);
            AdAnalytics.track(adId, AdState.REQ_FAIL, String.valueOf(error));
            // Only an in-flight load is marked failed and reported; an error in any other state is
            // just logged and tracked.
            if (state == LifeCycle.LOADING) {
                state = LifeCycle.LOAD_FAILED;
                loadCallback.onLoadFailed(adId);
            }
        }
    };

    private final MMBannerAd.AdBannerActionListener actionListener = new MMBannerAd.AdBannerActionListener() {
        @Override
        public void onAdShow() {
            Logger.i(StringDecoder.decode(new byte[]{}, "") + adId);
            state = LifeCycle.SHOWN;
            // The renderer is told about the shown ad through TaskExecutor rather than inside this
            // callback.
            TaskExecutor.post(this::notifyShown);
            showCallback.onShown(adId);
        }

        private void notifyShown() {
            renderer.onAdLoaded(new Pair<>(bannerAd, null));
        }

        @Override
        public void onAdClicked() {
            Logger.i(StringDecoder.decode(new byte[]{}, "") + adId);
            showCallback.onClicked(adId);
        }

        @Override
        public void onAdDismissed() {
            Logger.i(StringDecoder.decode(new byte[]{}, "") + adId);
            showCallback.onClosed(adId);
        }

        @Override
        public void onAdRenderFail(int code, String s) {
            String info = code + StringDecoder.decode(new byte[]{}, "") + s;
            Logger.e(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + info);
            AdAnalytics.track(adId, AdState.SHOW_FAIL, info);
            // A render failure ends the show attempt; show() will not retry, since it needs
            // LOADED.
            state = LifeCycle.SHOW_FAILED;
            showCallback.onShowFailed(adId);
        }
    };

    public BannerWrapper(String adId) {
        super(adId);
        // One container per wrapper is given to the load config and later to the renderer, so both
        // work on the same view.
        container = new ZeroVerticalPaddingLayout(App.getContext());
    }

    public void setRenderer(BannerRender renderer) {
        // Null is ignored, so a renderer already set cannot be cleared here.
        if (renderer != null) {
            this.renderer = renderer;
        }
    }

    @Override
    public boolean isReady() {
        // Readiness comes only from the renderer; with no renderer set the wrapper is never ready.
        return renderer != null && renderer.isReady();
    }

    @Override
    public void load() {
        Logger.i(StringDecoder.decode(new byte[]{}, "") + adId);
        // Each wrapper loads at most once; after a failure or destroy, load() returns without a
        // new request.
        if (state != LifeCycle.NEW) {
            return;
        }
        loadCallback.onLoadStart(adId);
        state = LifeCycle.LOADING;
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // The request asks for a fixed 600 by 90 banner view.
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(container);
        adConfig.setBannerActivity(AppManager.getCurrentActivity());
        // This local is the loader, not the bannerAd field; the field later holds the loaded
        // MMBannerAd picked in onBannerAdLoaded.
        MMAdBanner bannerAd = new MMAdBanner(App.getContext(), adId);
        bannerAd.onCreate();
        bannerAd.load(adConfig, loadListener);
        // load() returns before the result; it comes back later through loadListener.
        loadCallback.onLoadRequested(adId);
    }

    public void show() {
        Logger.i(StringDecoder.decode(new byte[]{}, "") + adId);
        if (state != LifeCycle.LOADED) {
            return;
        }
        showCallback.onShowStart(adId);
        state = LifeCycle.SHOWING;
        // The container goes to the renderer before the bind is posted, so the posted step can
        // assume the view is set.
        renderer.setAdView(container);
        TaskExecutor.post(this::bindAdToRenderer);
        showCallback.onShowRequested(adId);
    }

    private void bindAdToRenderer() {
        // The pair gives the renderer both the ad and actionListener, so show events reach this
        // wrapper.
        renderer.show(new Pair<>(bannerAd, actionListener));
    }

    @Override
    public void destroy() {
        Logger.w(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        // A second call returns at once, so nothing is destroyed twice.
        if (state == LifeCycle.DESTROYED) {
            return;
        }
        // DESTROYED is set first, so a load result that arrives late takes the teardown branch in
        // loadListener.
        state = LifeCycle.DESTROYED;
        close();
        if (renderer != null) {
            renderer.destroy();
            renderer = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + weight + StringDecoder.decode(new byte[]{}, "") + state + "";
    }
}
