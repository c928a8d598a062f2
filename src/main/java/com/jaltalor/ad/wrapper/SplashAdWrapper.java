/*
 * Adapts a Xiaomi mediation splash ad to the AdWrapper lifecycle and reports progress through the
 * inherited load and show callbacks. load() steps straight from NEW to LOADED, and the real
 * request starts in show(). show() hands a shared layout to the renderer, creates the MMAdSplash
 * and posts requestAd to the main thread. The listener then moves the state to SHOWN or
 * SHOW_FAILED, and dismiss or skip calls close(). A renderer must be set through setContainer
 * before show(), which uses it without a null check.
 */
package com.jaltalor.ad.wrapper;

import com.StringDecoder;
import com.jaltalor.ad.layout.ZeroVerticalPaddingLayout;
import com.jaltalor.ad.render.ViewAdRenderer;
import com.jaltalor.analysis.AdAnalytics;
import com.jaltalor.analysis.AdState;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.DeviceInfo;
import com.jaltalor.emulator.TaskExecutor;
import com.jaltalor.game.App;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashAdWrapper extends AdWrapper {

    private final String tag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created once in the constructor and reused by every show; the same view is passed to the
     * renderer and to the SDK config as the splash container.
     */
    private final ZeroVerticalPaddingLayout splashContainer;
    private ViewAdRenderer container;

    private MMAdSplash splashAd;

    public SplashAdWrapper(String adId) {
        super(adId);
        splashContainer = new ZeroVerticalPaddingLayout(App.getContext());
    }

    /**
     * A null argument is ignored, so any renderer set earlier stays in place.
     */
    public void setContainer(ViewAdRenderer container) {
        if (container != null) {
            this.container = container;
        }
    }

    /**
     * The splash ad is requested when shown, so loading only steps through the load states.
     */
    @Override
    public void load() {
        Logger.info(StringDecoder.decode(new byte[]{}, "") + adId);
        // Runs only from NEW, so a repeated load fires no callbacks; on the first call they fire
        // in start, requested, loaded order with no await between them.
        if (state == LifeCycle.NEW) {
            loadCallback.onLoadStart(adId);
            state = LifeCycle.LOADING;
            loadCallback.onLoadRequested(adId);
            state = LifeCycle.LOADED;
            loadCallback.onLoaded(adId);
        }
    }

    public void show() {
        Logger.info(StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + adId);
        showCallback.onShowStart(adId);
        state = LifeCycle.SHOWING;
        container.setAdContainer(splashContainer);

        // A new MMAdSplash is built on each show, bound to whichever activity is current at that
        // moment.
        splashAd = new MMAdSplash(AppManager.getCurrentActivity(), this.adId);
        splashAd.onCreate();

        // The request runs in a later main-thread task, and destroy may run before it does, which
        // is why requestAd checks for DESTROYED first.
        TaskExecutor.postToMain(this::requestAd);
    }

    private void requestAd() {
        Logger.info(StringDecoder.decode(new byte[]{}, "")
                + state + StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == LifeCycle.DESTROYED) return;
        MMAdConfig splashAdConfig = new MMAdConfig();
        splashAdConfig.supportDeeplink = true;

        // 指定开屏容器高度
        splashAdConfig.imageHeight = DeviceInfo.screenHeight;
        // 指定开屏容器宽度
        splashAdConfig.imageWidth = DeviceInfo.screenWidth;

        // 设置开屏广告展示位容器
        splashAdConfig.setSplashContainer(splashContainer);
        // 设置开屏广告show所需activity
        splashAdConfig.setSplashActivity(AppManager.getCurrentActivity());

        container.show(splashContainer);
        // 使用配置好的广告请求类MMAdConfig，开始广告请求
        splashAd.load(splashAdConfig, splashListener);
        // The request is only issued here; the outcome arrives later through splashListener.
        showCallback.onShowRequested(adId);
    }

    @Override
    public void destroy() {
        Logger.debug(StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == LifeCycle.DESTROYED) return;
        // Setting DESTROYED first makes a second destroy, a pending requestAd, onError and
        // onAdShow all return early.
        state = LifeCycle.DESTROYED;
        close();
        // 销毁容器
        if (this.container != null) {
            container.destroy();
            container = null;
        }
        // 释放广告引用
        if (splashAd != null) {
            splashAd = null;
        }
    }

    /**
     * One listener instance serves every show call and reads the wrapper's current state and
     * renderer.
     */
    private final MMAdSplash.SplashAdInteractionListener splashListener = new MMAdSplash.SplashAdInteractionListener() {

        @Override
        public void onError(MMAdError adError) {
            Logger.error(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "")
                    + state
                    + StringDecoder.decode(new byte[]{}, "") + adError);
            if (state == LifeCycle.DESTROYED) return;
            AdAnalytics.track(adId, AdState.REQ_FAIL, String.valueOf(adError));
            // With load going straight to LOADED and show setting SHOWING, an error normally lands
            // in the SHOWING branch: SHOWING becomes SHOW_FAILED. A LOADING state instead becomes
            // LOAD_FAILED, which no longer matches the second check.
            if (state == LifeCycle.LOADING) {
                state = LifeCycle.LOAD_FAILED;
                loadCallback.onLoadFailed(adId);
            }
            if (state == LifeCycle.SHOWING) {
                state = LifeCycle.SHOW_FAILED;
                notifyShowFailed();
            }
        }

        @Override
        public void onAdShow() {
            Logger.info(StringDecoder.decode(new byte[]{}, "") + adId);
            if (state == LifeCycle.DESTROYED) return;
            AdAnalytics.track(adId, AdState.SHOW);
            state = LifeCycle.SHOWN;
            // The renderer is read here without a null check; after destroy sets it to null, the
            // DESTROYED check above returns first.
            container.onAdLoaded(splashContainer);
            showCallback.onShown(adId);
        }

        @Override
        public void onAdClicked() {
            Logger.info(StringDecoder.decode(new byte[]{}, "")
                    + adId);
            // Clicks are not gated on the lifecycle state, so they are tracked and reported in any
            // state.
            AdAnalytics.track(adId, AdState.CLICK);
            showCallback.onClicked(adId);
        }

        @Override
        public void onAdDismissed() {
            Logger.info(StringDecoder.decode(new byte[]{}, "")
                    + adId);
            AdAnalytics.track(adId, AdState.CLOSE);
            close();
        }

        @Override
        public void onAdSkip() {
            Logger.info(StringDecoder.decode(new byte[]{}, "") + adId);
            // A skip is tracked as CLOSE and handled the same way as a dismissal.
            AdAnalytics.track(adId, AdState.CLOSE);
            close();
        }
    };
}
