/*
 * Wraps a mediation SDK template ad in a lifecycle state machine shared through the inherited
 * state field. load() moves NEW to LOADING and requests ads into one shared container. The load
 * listener keeps one ad picked at random, destroys the others, records its weight and moves to
 * LOADED. show() moves to SHOWING, hands the container to the renderer and posts rendering to the
 * main thread, where the interaction listener then moves state to SHOWN or SHOW_FAILED. Calls must
 * go load, then show once LOADED, and destroy() releases the renderer and the kept ad.
 */
package com.jaltalor.ad.wrapper;

import android.util.Pair;
import android.view.ViewGroup;

import com.StringDecoder;
import com.jaltalor.ad.layout.ZeroVerticalPaddingLayout;
import com.jaltalor.ad.render.AdRenderer;
import com.jaltalor.ad.render.NativeRenderer;
import com.jaltalor.analysis.AdAnalytics;
import com.jaltalor.analysis.AdShowAnalytics;
import com.jaltalor.analysis.AdState;
import com.jaltalor.codec.Logger;
import com.jaltalor.codec.StringUtils;
import com.jaltalor.emulator.DeviceInfo;
import com.jaltalor.emulator.TaskExecutor;
import com.jaltalor.game.App;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class TemplateAdWrapper extends AdWrapper {
    private final String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Default renderer, which setRenderer can replace; destroy() sets it to null, so isReady()
     * then returns false.
     */
    private NativeRenderer renderer = new NativeRenderer();
    /**
     * A dismissal from the renderer goes through close(), the same path as an SDK dismissal.
     */
    private final AdRenderer.Callback renderListener = new AdRenderer.Callback() {
        @Override
        public void onDismiss() {
            close(); // 通知广告已关闭
        }
    };
    private MMTemplateAd templateAd;
    private final MMAdTemplate.TemplateAdListener templateLoadListener = new MMAdTemplate.TemplateAdListener() {
        @Override
        public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
            // Results that arrive after destroy() are each destroyed so none are kept, and no load
            // callback fires.
            if (state == LifeCycle.DESTROYED) {
                if (ads != null) {
                    ads.forEach(MMTemplateAd::destroy);
                }
                return;
            }
            // 回调结果中多条广告的广告位相同，随机选择一条进行展示
            if (ads == null || ads.isEmpty()) {
                Logger.trace(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, ""));
                AdAnalytics.track(adId, AdState.REQ_FAIL, StringDecoder.decode(new byte[]{}, ""));
                state = LifeCycle.LOAD_FAILED;
                loadCallback.onLoadFailed(adId); // 通知广告加载失败
            } else {
                // The upper bound is exclusive, so with 3 ads the index is 0, 1 or 2.
                int selectIndex = ThreadLocalRandom.current().nextInt(0, ads.size());
                Logger.info(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + ads.size() + StringDecoder.decode(new byte[]{}, "") + selectIndex);
                for (MMTemplateAd item : ads) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + item.getWeight());
                }
                // remove() takes the chosen ad out of the list, so the forEach below destroys only
                // the rest; with 3 ads and index 1, the ads at 0 and 2 are destroyed.
                templateAd = ads.remove(selectIndex);
                ads.forEach(MMTemplateAd::destroy); // 销毁其余未选中的广告
                setThirdParty(templateAd.getDspName().contains(StringDecoder.decode(new byte[]{}, "")));
                // The parsed weight is kept on the wrapper and shown by toString().
                weight = StringUtils.parseFloat(templateAd.getWeight());
                // The analytics label is the weight for third-party ads and the DSP name
                // otherwise.
                AdAnalytics.track(adId, AdState.REQ_SUCCESS, thirdParty ? StringDecoder.decode(new byte[]{}, "") + templateAd.getWeight() : templateAd.getDspName());
                state = LifeCycle.LOADED;
                loadCallback.onLoaded(adId); // 通知广告加载成功
            }
        }

        @Override
        public void onTemplateAdLoadError(MMAdError error) {
            Logger.warn(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + error);
            AdAnalytics.track(adId, AdState.REQ_FAIL, String.valueOf(error));
            // Only a LOADING wrapper moves to LOAD_FAILED; a late error in any other state is just
            // logged and tracked.
            if (state == LifeCycle.LOADING) {
                state = LifeCycle.LOAD_FAILED;
                loadCallback.onLoadFailed(adId);
            }
        }
    };
    private final MMTemplateAd.TemplateAdInteractionListener templateInteractionListener = new MMTemplateAd.TemplateAdInteractionListener() {

        @Override
        public void onAdLoaded() {
            // Only logs; this callback changes no state.
            Logger.warn(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state);
        }

        @Override
        public void onAdRenderFailed() {
            Logger.warn(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state);
            AdAnalytics.track(adId, AdState.SHOW_FAIL, StringDecoder.decode(new byte[]{}, ""));
            // Only a SHOWING wrapper fails here, so an error after SHOWN or DESTROYED does not
            // call notifyShowFailed.
            if (state == LifeCycle.SHOWING) {
                state = LifeCycle.SHOW_FAILED;
                notifyShowFailed();
            }
        }

        @Override
        public void onError(MMAdError error) {
            Logger.warn(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + error);
            AdAnalytics.track(adId, AdState.SHOW_FAIL, String.valueOf(error));
            if (state == LifeCycle.SHOWING) {
                state = LifeCycle.SHOW_FAILED;
                notifyShowFailed();
            }
        }

        @Override
        public void onAdShow() {
            Logger.trace(StringDecoder.decode(new byte[]{}, "") + adId);
            AdAnalytics.track(adId, AdState.SHOW);
            AdShowAnalytics.recordShow();
            // Tells the renderer the ad is on screen, passing null as the ad data.
            renderer.onAdLoaded(null);
            state = LifeCycle.SHOWN;
            showCallback.onShown(adId); // 通知广告显示出来了
        }

        @Override
        public void onAdClicked() {
            Logger.trace(StringDecoder.decode(new byte[]{}, "") + adId);
            AdAnalytics.track(adId, AdState.CLICK);
            showCallback.onClicked(adId); // 通知广告点击了
        }

        @Override
        public void onAdDismissed() {
            Logger.trace(StringDecoder.decode(new byte[]{}, "") + adId);
            AdAnalytics.track(adId, AdState.CLOSE);
            close(); // 通知广告已关闭
        }
    };
    /**
     * One container serves both steps: load() gives it to the SDK as the template container and
     * show() gives it to the renderer.
     */
    private final ViewGroup adContainer = new ZeroVerticalPaddingLayout(App.getContext()); // 广告视图容器

    public TemplateAdWrapper(String adId) {
        super(adId);
        renderer.setCallback(renderListener);
    }

    /**
     * A null argument is ignored; a new renderer is wired to the same render listener.
     */
    public void setRenderer(NativeRenderer renderer) {
        if (renderer != null) {
            this.renderer = renderer;
            this.renderer.setCallback(renderListener);
        }
    }

    @Override
    public boolean isReady() {
        // Returns false after destroy(), because the renderer is null by then.
        return renderer != null && renderer.isReady();
    }

    @Override
    public void load() {
        Logger.trace(StringDecoder.decode(new byte[]{}, "") + adId);
        // Acts only from NEW, so repeated calls do nothing and each wrapper loads at most once.
        if (state == LifeCycle.NEW) {
            loadCallback.onLoadStart(adId);
            state = LifeCycle.LOADING;

            // 设置模板广告控制器参数
            MMAdConfig mmAdConfig = new MMAdConfig();
            // The requested image size is the full screen size.
            mmAdConfig.imageHeight = DeviceInfo.screenHeight;
            mmAdConfig.imageWidth = DeviceInfo.screenWidth;
            mmAdConfig.setTemplateContainer(adContainer);

            // 创建广告控制器
            MMAdTemplate adTemplate = new MMAdTemplate(App.getContext(), adId);
            // onCreate() is called on the controller before load() is called on it.
            adTemplate.onCreate();
            adTemplate.load(mmAdConfig, templateLoadListener);
            loadCallback.onLoadRequested(adId); // 通知广告正加载中
        }
    }

    public void show() {
        Logger.trace(StringDecoder.decode(new byte[]{}, "") + adId);
        // Acts only in LOADED; a second call once SHOWING does nothing.
        if (state == LifeCycle.LOADED) {
            showCallback.onShowStart(adId); // 通知广告马上显示
            state = LifeCycle.SHOWING;

            // 渲染视图
            renderer.setAdView(adContainer);
            // Rendering runs later on the main thread, so state may change before it runs.
            TaskExecutor.postToMain(this::showNative);
            showCallback.onShowRequested(adId); // 通知广告已请求展示
        }
    }

    private void showNative() {
        // Skips rendering when destroy() ran between posting and running, since renderer and
        // templateAd are then null.
        if (state != LifeCycle.DESTROYED) {
            renderer.render(new Pair<>(templateAd, templateInteractionListener));
        }
    }

    @Override
    public void destroy() {
        Logger.verbose(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        // Repeat calls do nothing. State becomes DESTROYED first, so late load results destroy
        // their ads and a pending showNative skips.
        if (state != LifeCycle.DESTROYED) {
            state = LifeCycle.DESTROYED;
            close();
            if (renderer != null) {
                // The callback is detached before destroy(), so the renderer can no longer reach
                // close() through renderListener.
                renderer.clearCallback();
                renderer.destroy();
                renderer = null;
            }
            if (templateAd != null) {
                templateAd.destroy();
                templateAd = null;
            }
        }
    }

    @Override
    public String toString() {
        // Built from adId, weight and state.
        return StringDecoder.decode(new byte[]{}, "") + adId + "" + StringDecoder.decode(new byte[]{}, "") + weight + StringDecoder.decode(new byte[]{}, "") + state + "";
    }
}
