/*
 * Wraps one template ad unit from the MMAdTemplate mediation SDK in the AdWrapper lifecycle.
 * load() requests ads into a container the wrapper owns, the load listener keeps one randomly
 * picked ad, and show() passes that container and the ad to a TemplateRenderer on the main thread.
 * The state field gates each step, from NEW through LOADING and LOADED to SHOWING and SHOWN; SDK
 * callbacks that arrive in another state are logged and tracked but leave it unchanged.
 * setRenderer must be called before show(), because show and renderAd use the renderer without a
 * null check.
 */
package com.jaltalor.ad.wrapper;

import android.util.Pair;
import android.view.ViewGroup;

import com.StringDecoder;
import com.jaltalor.ad.layout.ZeroVerticalPaddingLayout;
import com.jaltalor.ad.render.TemplateRenderer;
import com.jaltalor.analysis.AdAnalytics;
import com.jaltalor.analysis.AdShowAnalytics;
import com.jaltalor.analysis.AdState;
import com.jaltalor.codec.Logger;
import com.jaltalor.codec.StringUtils;
import com.jaltalor.emulator.TaskExecutor;
import com.jaltalor.game.App;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class TemplateAdWrapper2 extends AdWrapper {
    private MMTemplateAd templateAd;
    private TemplateRenderer renderer;

    private final String placeholderText;
    private final MMAdTemplate.TemplateAdListener templateListener;
    private final MMTemplateAd.TemplateAdInteractionListener interactionListener;

    /**
     * Created once in the constructor and used twice: given to the SDK config at load, then to the
     * renderer at show, so the loaded ad and the shown view share one container.
     */
    private final ViewGroup templateContainer;

    public TemplateAdWrapper2(String adId) {
        super(adId);
        this.placeholderText = StringDecoder.decode(new byte[]{}, "");

        this.templateListener = new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // A load that finishes after destroy() still hands back live ads, so each one is
                // destroyed here instead of being kept.
                if (state == LifeCycle.DESTROYED) {
                    if (list != null) {
                        list.forEach(MMTemplateAd::destroy);
                    }
                    return;
                }
                // A null or empty result is reported as a load failure, like an SDK error, but
                // without checking that the state is LOADING.
                if (list == null || list.isEmpty()) {
                    Logger.info(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, ""));
                    AdAnalytics.track(adId, AdState.REQ_FAIL, StringDecoder.decode(new byte[]{}, ""));
                    state = LifeCycle.LOAD_FAILED;
                    loadCallback.onLoadFailed(adId);
                    return;
                }

                // Uniform pick that ignores the ads' weights, which are only logged below; with
                // three ads, selected is 0, 1 or 2 with equal chance.
                int selected = ThreadLocalRandom.current()
                        .nextInt(0, list.size());

                Logger.debug(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + list.size() + StringDecoder.decode(new byte[]{}, "") + selected);
                for (MMTemplateAd item : list) {
                    Logger.verbose(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + item.getWeight());
                }

                // Keep one randomly chosen ad and release the rest
                templateAd = list.remove(selected);
                // remove() has already taken the chosen ad out of the list, so this destroys every
                // other ad but not the kept one.
                list.forEach(MMTemplateAd::destroy);

                setThirdParty(templateAd.getDspName().contains(StringDecoder.decode(new byte[]{}, "")));
                // The kept ad's weight string becomes the inherited weight field, which toString
                // reports.
                weight = StringUtils.parseFloat(templateAd.getWeight());
                // Third-party ads are tracked with their weight, other ads with their DSP name.
                AdAnalytics.track(adId, AdState.REQ_SUCCESS, thirdParty ? StringDecoder.decode(new byte[]{}, "") + templateAd.getWeight() : templateAd.getDspName());

                state = LifeCycle.LOADED;
                loadCallback.onLoaded(adId);
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                Logger.error(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + mmAdError);
                AdAnalytics.track(adId, AdState.REQ_FAIL, String.valueOf(mmAdError));

                // Only a pending load moves to LOAD_FAILED; an error after a result or after
                // destroy() leaves the state and the load callback alone.
                if (state == LifeCycle.LOADING) {
                    state = LifeCycle.LOAD_FAILED;
                    loadCallback.onLoadFailed(adId);
                }
            }
        };

        this.interactionListener = new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                Logger.error(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state);
            }

            @Override
            public void onAdRenderFailed() {
                Logger.error(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state);
                AdAnalytics.track(adId, AdState.SHOW_FAIL, StringDecoder.decode(new byte[]{}, ""));

                // Show failure is signalled only while a show is in progress, so a failure after
                // SHOWN or DESTROYED is just logged and tracked.
                if (state == LifeCycle.SHOWING) {
                    state = LifeCycle.SHOW_FAILED;
                    notifyShowFailed();
                }
            }

            @Override
            public void onError(MMAdError mmAdError) {
                Logger.error(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + mmAdError);
                AdAnalytics.track(adId, AdState.SHOW_FAIL, String.valueOf(mmAdError));

                if (state == LifeCycle.SHOWING) {
                    state = LifeCycle.SHOW_FAILED;
                    notifyShowFailed();
                }
            }

            @Override
            public void onAdShow() {
                Logger.info(StringDecoder.decode(new byte[]{}, "") + adId);
                AdAnalytics.track(adId, AdState.SHOW);
                AdShowAnalytics.recordShow();

                renderer.setCallback(null);

                state = LifeCycle.SHOWN;
                showCallback.onShown(adId);
            }

            @Override
            public void onAdClicked() {
                Logger.info(StringDecoder.decode(new byte[]{}, "") + adId);
                AdAnalytics.track(adId, AdState.CLICK);
                showCallback.onClicked(adId);
            }

            @Override
            public void onAdDismissed() {
                Logger.info(StringDecoder.decode(new byte[]{}, "") + adId);
                AdAnalytics.track(adId, AdState.CLOSE);
                // Dismissal goes through the inherited close(), the same call destroy() makes.
                close();
            }
        };

        this.templateContainer = new ZeroVerticalPaddingLayout(App.getContext());
    }

    /**
     * A null argument is ignored, so this cannot clear the renderer; destroy() is what sets it to
     * null.
     */
    public void setRenderer(TemplateRenderer renderer) {
        if (renderer != null) {
            this.renderer = renderer;
        }
    }

    @Override
    public void load() {
        Logger.info(StringDecoder.decode(new byte[]{}, "") + adId);

        // Loading starts only from NEW, so a repeated load() or a load after failure does nothing
        // and each wrapper makes at most one request.
        if (state == LifeCycle.NEW) {
            loadCallback.onLoadStart(adId);
            state = LifeCycle.LOADING;

            MMAdConfig adConfig = new MMAdConfig();
            adConfig.setTemplateContainer(templateContainer);

            MMAdTemplate adTemplate = new MMAdTemplate(App.getContext(), adId);
            // The MMAdTemplate is not stored after this, so templateListener is the only path back
            // from the request.
            adTemplate.onCreate();
            adTemplate.load(adConfig, templateListener);

            loadCallback.onLoadRequested(adId);
        }
    }

    public void show() {
        Logger.info(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);

        // Showing starts only from LOADED, and the container reaches the renderer before rendering
        // is posted.
        if (state == LifeCycle.LOADED) {
            showCallback.onShowStart(adId);
            state = LifeCycle.SHOWING;
            renderer.setAdView(templateContainer);

            // Rendering is deferred to the main thread, so destroy() may run before renderAd does.
            TaskExecutor.postToMain(this::renderAd);

            showCallback.onShowRequested(adId);
        }
    }

    private void renderAd() {
        // Covers destroy() running between show() and this posted task, when templateAd and
        // renderer are already null.
        if (state == LifeCycle.DESTROYED) {
            return;
        }
        Pair<MMTemplateAd, MMTemplateAd.TemplateAdInteractionListener> pair = new Pair<>(templateAd, interactionListener);
        renderer.render(pair);
    }

    @Override
    public void destroy() {
        Logger.warn(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);

        // A second destroy() returns here, so close and the releases below run once.
        if (state == LifeCycle.DESTROYED) {
            return;
        }

        // The state changes before anything is released, so listener callbacks and the posted
        // render that run later see DESTROYED and stop.
        state = LifeCycle.DESTROYED;
        close();

        if (renderer != null) {
            renderer.destroy();
            renderer = null;
        }

        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + weight + StringDecoder.decode(new byte[]{}, "") + state;
    }
}
