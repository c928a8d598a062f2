/*
 * Shows a reward-video ad through a load-then-show sequence. show() checks the wrapper and the
 * class-wide showing flag, registers loadCallback and starts a load. Only a successful load
 * attaches showCallback and displays the ad. showCallback keeps the static flag in step with
 * render, show, failure and close events, records analytics for shows, failures and clicks, and
 * reports outcomes to the inherited listener. The wrapper is destroyed after a failed show or a
 * close, and destroy() posts a further destroy to the task executor.
 */
package com.jaltalor.ad.place;

import com.StringDecoder;
import com.jaltalor.ad.Placement;
import com.jaltalor.ad.render.RewardVideoRenderer;
import com.jaltalor.ad.wrapper.AdWrapper;
import com.jaltalor.ad.wrapper.MiRewardVideoWrapper;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.analysis.PlaceName;
import com.jaltalor.analysis.PlaceState;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.TaskExecutor;
import com.jaltalor.game.App;

public class BannerPlace extends Place {
    // Shared by all instances so that only one ad is shown at a time.
    private static volatile boolean showing = false;
    /**
     * May be null; show() then reports Error.NULL instead of loading, and destroy() skips it.
     */
    private final MiRewardVideoWrapper adWrapper;
    /**
     * When true, the wrapper's reward event writes the fixed data pair through App; when false,
     * reward events are ignored.
     */
    private final boolean rewardOnShow;
    /**
     * Attached only after a successful load, so these events belong to an ad this place loaded.
     */
    private final AdWrapper.AdWrapperListener showCallback = new AdWrapper.AdWrapperListener() {

        @Override
        public void onRenderFail(String var) {
            Logger.d(tag + StringDecoder.decode(new byte[]{}, "") + var);
            // Clearing the flag lets the next show() go ahead; the listener is not told about
            // render failures.
            showing = false;
        }

        @Override
        public void onRenderSuccess(String var) {
            Logger.i(tag + StringDecoder.decode(new byte[]{}, "") + var);
            // Setting the flag at render time makes an overlapping show() fail with OVERLAP even
            // before onShown arrives.
            showing = true;
        }

        @Override
        public void onShown(String var) {
            Logger.i(tag + StringDecoder.decode(new byte[]{}, "") + var);
            Analytics.track(PlaceName.JG, PlaceState.SHOW_SUCCESS);
            showing = true;
            // The short constructor passes -1, so this branch is skipped; a value of 3000 would
            // schedule the wrapper call three seconds after onShown.
            if (delayMillis > 0) {
                // Runs once the configured delay has passed after the ad was shown.
                TaskExecutor.postToMainMillis(adWrapper::onRendererFailed, delayMillis);
            }
        }

        @Override
        public void onShowFailed(String var) {
            Logger.e(tag + StringDecoder.decode(new byte[]{}, "") + var);
            Analytics.track(PlaceName.JG, PlaceState.SHOW_FAIL);
            // The flag is cleared first so other places can show; the listener hears Error.SHOW
            // only after the wrapper is destroyed and AppManager has been called.
            showing = false;
            adWrapper.destroy();
            AppManager.launchXActivity();
            listener.onError(BannerPlace.this, Error.SHOW);
        }

        @Override
        public void onClosed(String var) {
            Logger.i(tag + StringDecoder.decode(new byte[]{}, "") + var);
            // Completion is reported after the wrapper is destroyed, and the flag is cleared so a
            // later show() is not rejected.
            showing = false;
            adWrapper.destroy();
            listener.onComplete(BannerPlace.this);
        }

        @Override
        public void onClicked(String var) {
            Logger.i(tag + StringDecoder.decode(new byte[]{}, "") + var + StringDecoder.decode(new byte[]{}, "") + adWrapper.isReady());
            Analytics.track(PlaceName.JG, PlaceState.CLICK);
            // The readiness check guards only the wrapper call and the relaunch scheduling; the
            // listener is told of the click in every case.
            if (adWrapper.isReady()) {
                adWrapper.onRendererFailed();
                AppManager.scheduleRelaunch(false);
            }
            listener.onClicked(BannerPlace.this);
        }

        @Override
        public void onRewarded(String var) {
            if (rewardOnShow) {
                App.getInstance().setData(200, 0);
            }
        }
    };
    private final AdWrapper.AdWrapperCallback loadCallback = new AdWrapper.AdWrapperCallback() {
        @Override
        public void onLoaded(String var) {
            adWrapper.setListener(showCallback);
            adWrapper.show();
        }

        @Override
        public void onLoadFailed(String var) {
            // Only the listener is told here: no analytics, no destroy, and the flag needs no
            // reset because it was never set.
            listener.onError(BannerPlace.this, Error.LOAD);
        }
    };

    /**
     * The renderer is attached only when a wrapper exists, so a null wrapper still builds a usable
     * place that fails in show().
     */
    public BannerPlace(MiRewardVideoWrapper adWrapper, RewardVideoRenderer rewardVideoRenderer, boolean rewardOnShow, int delayMillis, boolean simulated) {
        super(Placement.JG, delayMillis, simulated);
        this.adWrapper = adWrapper;
        if (adWrapper != null) {
            adWrapper.setRenderer(rewardVideoRenderer);
        }
        this.rewardOnShow = rewardOnShow;
    }

    public BannerPlace(MiRewardVideoWrapper adWrapper, RewardVideoRenderer rewardVideoRenderer) {
        // Defaults: no reward, delay -1 (no delayed call in onShown) and simulated false.
        this(adWrapper, rewardVideoRenderer, false, -1, false);
    }

    @Override
    public void show() {
        if (adWrapper == null) {
            Analytics.track(PlaceName.JG, PlaceState.SHOW_FAIL);
            AppManager.launchXActivity();
            listener.onError(BannerPlace.this, Error.NULL);
            return;
        }
        // The flag is static per class, so a second BannerPlace fails here while another is on
        // screen; InterstitialPlace has its own separate flag, so the two classes do not block
        // each other.
        if (showing) {
            Analytics.track(PlaceName.JG, PlaceState.SHOW_FAIL);
            AppManager.launchXActivity();
            listener.onError(BannerPlace.this, Error.OVERLAP);
            return;
        }
        // The callback is registered before load() so that a quick load result still reaches it.
        adWrapper.setLoadCallback(loadCallback);
        adWrapper.load();
    }

    @Override
    public void destroy() {
        if (adWrapper != null) {
            // The destroy is posted instead of run inline, and it does not clear the showing flag.
            TaskExecutor.post(adWrapper::destroy);
        }
    }

}
