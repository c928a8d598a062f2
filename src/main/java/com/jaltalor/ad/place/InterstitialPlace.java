/*
 * Shows a reward-video ad directly, with no load step. show() checks for a null wrapper and the
 * static showing flag, then attaches adListener and calls show on the wrapper. adListener keeps
 * the flag in step with ad events, records analytics and reports to the inherited listener. The
 * closed and finished guards make the click-driven wrapper call with relaunch scheduling, and the
 * App data write, happen at most once per instance, whichever of click or reward triggers them.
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

public class InterstitialPlace extends Place {
    // Shared by all instances so that only one ad is shown at a time.
    private static volatile boolean showing = false;
    private final MiRewardVideoWrapper adWrapper;
    /**
     * Set by finish(); once true, later clicks or rewards no longer write App data.
     */
    private volatile boolean finished = false;
    /**
     * Set by closeAd(); keeps the wrapper call and relaunch scheduling to one run even if the user
     * clicks again.
     */
    private volatile boolean closed = false;
    /**
     * Checked in onRewarded, not in any load event; when true, the reward event calls finish().
     */
    private final boolean finishOnLoad;
    /**
     * When true, every click calls finish(), which acts only the first time.
     */
    private final boolean finishOnClick;
    /**
     * Attached in show() itself, since this class has no load callback; it acts on whatever the
     * wrapper already holds.
     */
    private final AdWrapper.AdWrapperListener adListener = new AdWrapper.AdWrapperListener() {

        @Override
        public void onRenderFail(String var) {
            Logger.d(tag + StringDecoder.decode(new byte[]{}, "") + var);
            // Only the flag is reset, so the next show() may proceed; the listener is not
            // informed.
            showing = false;
        }

        @Override
        public void onRenderSuccess(String var) {
            Logger.i(tag + StringDecoder.decode(new byte[]{}, "") + var);
            showing = true;
        }

        @Override
        public void onShown(String var) {
            Logger.i(tag + StringDecoder.decode(new byte[]{}, "") + var);
            Analytics.track(PlaceName.JG, PlaceState.SHOW_SUCCESS);
            showing = true;
            // The constructor always passes -1 to Place, so with that value this branch is
            // skipped.
            if (delayMillis > 0) {
                // Runs once the configured delay has passed after the ad was shown.
                TaskExecutor.postToMainMillis(adWrapper::onRendererFailed, delayMillis);
            }
        }

        @Override
        public void onShowFailed(String var) {
            Logger.e(tag + StringDecoder.decode(new byte[]{}, "") + var);
            Analytics.track(PlaceName.JG, PlaceState.SHOW_FAIL);
            // Flag cleared before destroy and the error report, so a later show() is not rejected
            // as OVERLAP.
            showing = false;
            adWrapper.destroy();
            AppManager.launchXActivity();
            listener.onError(InterstitialPlace.this, Error.SHOW);
        }

        @Override
        public void onClosed(String var) {
            Logger.i(tag + StringDecoder.decode(new byte[]{}, "") + var);
            // Completion is reported after the wrapper is destroyed; the closed and finished
            // guards are not reset.
            showing = false;
            adWrapper.destroy();
            listener.onComplete(InterstitialPlace.this);
        }

        @Override
        public void onClicked(String var) {
            Logger.i(tag + StringDecoder.decode(new byte[]{}, "") + var + StringDecoder.decode(new byte[]{}, "") + adWrapper.isReady());
            Analytics.track(PlaceName.JG, PlaceState.CLICK);
            // With finishOnClick set, a click on a ready wrapper both closes and finishes, while
            // the listener is told of every click.
            if (adWrapper.isReady()) {
                closeAd();
            }
            if (finishOnClick) {
                finish();
            }
            listener.onClicked(InterstitialPlace.this);
        }

        @Override
        public void onRewarded(String var) {
            if (finishOnLoad) {
                finish();
            }
        }
    };

    public InterstitialPlace(MiRewardVideoWrapper adWrapper, RewardVideoRenderer rewardVideoRenderer, boolean finishOnLoad, boolean finishOnClick) {
        // Delay -1 and simulated false are fixed here, whatever the caller passes.
        super(Placement.JG, -1, false);
        this.adWrapper = adWrapper;
        // The renderer is attached only when a wrapper exists; a null wrapper fails later in
        // show() with Error.NULL.
        if (adWrapper != null) {
            adWrapper.setRenderer(rewardVideoRenderer);
        }
        this.finishOnLoad = finishOnLoad;
        this.finishOnClick = finishOnClick;
    }

    public InterstitialPlace(MiRewardVideoWrapper adWrapper, RewardVideoRenderer rewardVideoRenderer) {
        this(adWrapper, rewardVideoRenderer, false, false);
    }

    private void closeAd() {
        // Only the first call acts; for example, three clicks on a ready ad schedule one relaunch.
        if (closed) {
            return;
        }
        closed = true;
        adWrapper.onRendererFailed();
        AppManager.scheduleRelaunch(false);
    }

    private void finish() {
        // Only the first call acts; with both flags set, a reward followed by a click writes App
        // data once.
        if (finished) {
            return;
        }
        finished = true;
        App.getInstance().setData(200, 0);
    }

    @Override
    public void show() {
        if (adWrapper == null) {
            Analytics.track(PlaceName.JG, PlaceState.SHOW_FAIL);
            AppManager.launchXActivity();
            listener.onError(InterstitialPlace.this, Error.NULL);
            return;
        }
        // This static flag is separate from BannerPlace's, so only other InterstitialPlace
        // instances cause OVERLAP here.
        if (showing) {
            Analytics.track(PlaceName.JG, PlaceState.SHOW_FAIL);
            AppManager.launchXActivity();
            listener.onError(InterstitialPlace.this, Error.OVERLAP);
            return;
        }

        // The listener is set before show() so events raised while showing reach it.
        adWrapper.setListener(adListener);
        adWrapper.show();
    }

    @Override
    public void destroy() {
        if (adWrapper != null) {
            // The destroy is posted rather than run inline and leaves the showing flag as it is.
            TaskExecutor.post(adWrapper::destroy);
        }
    }

}
