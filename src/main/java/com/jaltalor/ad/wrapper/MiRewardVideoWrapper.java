/*
 * Wraps one Xiaomi reward-video ad slot in the shared ad lifecycle, moving through NEW, LOADING,
 * LOADED or LOAD_FAILED, SHOWING, SHOWN or SHOW_FAILED, and finally DESTROYED. load() issues the
 * SDK request and loadListener keeps the returned ad. show() attaches interactionListener and
 * hands the ad to a RewardVideoRenderer, which must be set beforehand with setRenderer. SDK events
 * and renderer dismissal feed analytics and the load and show callbacks. Every failure or
 * dismissal path ends in destroy(), which releases the renderer and the SDK ad.
 */
package com.jaltalor.ad.wrapper;

import com.StringDecoder;
import com.jaltalor.ad.render.AdRenderer;
import com.jaltalor.ad.render.RewardVideoRenderer;
import com.jaltalor.analysis.AdAnalytics;
import com.jaltalor.analysis.AdShowAnalytics;
import com.jaltalor.analysis.AdState;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.DeviceInfo;
import com.jaltalor.codec.Logger;
import com.jaltalor.codec.StringUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class MiRewardVideoWrapper extends AdWrapper {
    private final String logPrefix = StringDecoder.decode(new byte[] {}, "");

    private RewardVideoRenderer renderer;
    private MMRewardVideoAd rewardVideoAd;

    /**
     * A dismissal reported by the renderer takes the failure path, so the wrapper is closed and
     * destroyed rather than left reusable.
     */
    private final AdRenderer.Callback rendererListener = new AdRenderer.Callback() {
        @Override
        public void onDismiss() {
            onRendererFailed();
        }
    };

    private final MMAdRewardVideo.RewardVideoAdListener loadListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
            Logger.debug(StringDecoder.decode(new byte[] {}, "") + adId);
            // The load can finish after destroy() has run, so the late ad is released at once and
            // no load callback fires.
            if (state == LifeCycle.DESTROYED) {
                rewardVideoAd.destroy();
                return;
            }
            state = LifeCycle.LOADED;
            MiRewardVideoWrapper.this.rewardVideoAd = rewardVideoAd;
            // The third-party flag depends only on whether the DSP name contains a fixed
            // substring; it then chooses the analytics label below.
            setThirdParty(rewardVideoAd.getDspName().contains(StringDecoder.decode(new byte[] {}, "")));
            weight = StringUtils.parseFloat(rewardVideoAd.getWeight());
            // Third-party fills are tracked as a fixed prefix plus the raw weight string, and all
            // others by DSP name.
            AdAnalytics.track(adId, AdState.REQ_SUCCESS, thirdParty ? StringDecoder.decode(new byte[] {}, "") + rewardVideoAd.getWeight() : rewardVideoAd.getDspName());
            loadCallback.onLoaded(adId);
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError adError) {
            Logger.error(StringDecoder.decode(new byte[] {}, "") + adId + StringDecoder.decode(new byte[] {}, "") + state + StringDecoder.decode(new byte[] {}, "") + adError);
            AdAnalytics.track(adId, AdState.REQ_FAIL, String.valueOf(adError));
            // The error is always tracked, but the state changes and the caller is told only while
            // a load is pending, so a late error after destroy or success changes nothing.
            if(state == LifeCycle.LOADING) {
                state = LifeCycle.LOAD_FAILED;
                loadCallback.onLoadFailed(adId);
            }
        }
    };

    private final MMRewardVideoAd.RewardVideoAdInteractionListener interactionListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
        @Override
        public void onAdShown(MMRewardVideoAd rewardVideoAd) {
            Logger.debug(StringDecoder.decode(new byte[] {}, "") + adId);
            AdAnalytics.track(adId, AdState.SHOW);
            AdShowAnalytics.recordShow();
            // The stored ad is passed here rather than the callback argument, so it relies on the
            // renderer set before show() being kept until the ad is shown.
            renderer.onRewardAdLoaded(MiRewardVideoWrapper.this.rewardVideoAd);
            state = LifeCycle.SHOWN;
            showCallback.onShown(adId);
        }

        @Override
        public void onAdClicked(MMRewardVideoAd rewardVideoAd) {
            Logger.debug(StringDecoder.decode(new byte[] {}, "") + adId);
            AdAnalytics.track(adId, AdState.CLICK);
            showCallback.onClicked(adId);
        }

        @Override
        public void onAdError(MMRewardVideoAd rewardVideoAd, MMAdError adError) {
            Logger.error(StringDecoder.decode(new byte[] {}, "") + adId + StringDecoder.decode(new byte[] {}, "") + state + StringDecoder.decode(new byte[] {}, "") + adError);
            AdAnalytics.track(adId, AdState.SHOW_FAIL, String.valueOf(adError));
            // Only an error during SHOWING counts as a failed show; errors after the ad was shown
            // are tracked but not reported as a failure.
            if(state == LifeCycle.SHOWING) {
                state = LifeCycle.SHOW_FAILED;
                notifyShowFailed();
            }
        }

        @Override
        public void onAdVideoComplete(MMRewardVideoAd rewardVideoAd) {
            Logger.debug(StringDecoder.decode(new byte[] {}, "") + adId);
        }

        @Override
        public void onAdClosed(MMRewardVideoAd rewardVideoAd) {
            Logger.debug(StringDecoder.decode(new byte[] {}, "") + adId);
            AdAnalytics.track(adId, AdState.CLOSE);

            // A skip below ends the show the same way a close does.
            close();
        }

        @Override
        public void onAdReward(MMRewardVideoAd rewardVideoAd, MMAdReward mmAdReward) {
            Logger.debug(StringDecoder.decode(new byte[] {}, "") + adId);
            showCallback.onRewarded(adId);
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd rewardVideoAd) {
            Logger.debug(StringDecoder.decode(new byte[] {}, "") + adId);
            AdAnalytics.track(adId, AdState.CLOSE);

            close();
        }
    };

    public MiRewardVideoWrapper(String adId) {
        super(adId);
    }

    /**
     * A null renderer is ignored, so an earlier renderer and its callback stay in place.
     */
    public void setRenderer(RewardVideoRenderer renderer) {
        if (renderer != null) {
            this.renderer = renderer;
            renderer.setCallback(rendererListener);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the renderer, not on the lifecycle state, so it is false until
        // setRenderer has been given a non-null renderer.
        return renderer != null && renderer.isReady();
    }

    @Override
    public void load() {
        Logger.debug(StringDecoder.decode(new byte[] {}, "") + adId);
        // Loading runs only once from NEW; later calls, including after a failure, do nothing, so
        // a new wrapper is needed to retry.
        if (state == LifeCycle.NEW) {
            loadCallback.onLoadStart(adId);
            state = LifeCycle.LOADING;

            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;

            // Image size in pixels, view size scaled down by the screen density
            int screenHeightPx = DeviceInfo.screenHeight;
            int screenWidthPx = DeviceInfo.screenWidth;
            float density = DeviceInfo.screenDensity;
            adConfig.imageHeight = screenHeightPx;
            adConfig.imageWidth = screenWidthPx;
            // Example: a 1080×2340 screen at density 3.0 gives a 360×780 view, and the int cast
            // drops any fraction.
            adConfig.viewHeight = (int) (screenHeightPx / density);
            adConfig.viewWidth = (int) (screenWidthPx / density);
            adConfig.rewardCount = 1;
            adConfig.setRewardVideoActivity(AppManager.getCurrentActivity());

            // The request object is local; only the MMRewardVideoAd passed to loadListener is
            // kept.
            MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(AppManager.getCurrentActivity(), adId);
            rewardVideoAd.onCreate();
            rewardVideoAd.load(adConfig, loadListener);

            // This fires right after the request is issued, before loadListener reports a result.
            loadCallback.onLoadRequested(adId);
        }
    }

    public void show() {
        Logger.debug(StringDecoder.decode(new byte[] {}, "") + state + StringDecoder.decode(new byte[] {}, "") + adId);
        // Calls in any other state are ignored, so show() before a successful load or a second
        // show() does nothing.
        if (state == LifeCycle.LOADED) {
            showCallback.onShowStart(adId);
            state = LifeCycle.SHOWING;
            // The listener is attached before the renderer displays the ad so the shown, click and
            // reward events of this show reach it.
            rewardVideoAd.setInteractionListener(interactionListener);
            renderer.showRewardAd(rewardVideoAd);

            showCallback.onShowRequested(adId);
        }
    }

    public void onRendererFailed() {
        Logger.debug(StringDecoder.decode(new byte[] {}, "") + state + StringDecoder.decode(new byte[] {}, "") + adId);
        // After destroy() this does nothing, so a late renderer dismissal cannot notify twice.
        if(state != LifeCycle.DESTROYED) {
            failAndNotify();
            destroy();
        }
    }

    private void failAndNotify() {
        Logger.warn(StringDecoder.decode(new byte[] {}, "") + state + StringDecoder.decode(new byte[] {}, "") + adId);

        close();
    }

    @Override
    public void destroy() {
        Logger.warn(StringDecoder.decode(new byte[] {}, "") + state + StringDecoder.decode(new byte[] {}, "") + adId);
        if(state != LifeCycle.DESTROYED) {
            // The state is set first so that any re-entry during close() or the release steps sees
            // DESTROYED and returns.
            state = LifeCycle.DESTROYED;

            close();

            if (renderer != null) {
                // The callback is cleared before the reference is dropped so that later renderer
                // dismissals no longer reach onRendererFailed.
                renderer.clearCallback();
                renderer.logRewardEvent();
                renderer = null;
            }

            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
                rewardVideoAd = null;
            }
        }
    }

    @Override
    public String toString() {
        // Gives the ad id, parsed weight and current lifecycle state for logging.
        return StringDecoder.decode(new byte[] {}, "") + adId + "" + StringDecoder.decode(new byte[] {}, "") + weight + StringDecoder.decode(new byte[] {}, "") + state + "";
    }
}
