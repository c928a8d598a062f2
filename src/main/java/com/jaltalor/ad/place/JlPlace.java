package com.jaltalor.ad.place;

import com.StringDecoder;
import com.jaltalor.ad.Placement;
import com.jaltalor.ad.render.RewardVideoRenderer;
import com.jaltalor.ad.wrapper.AdWrapper;
import com.jaltalor.ad.wrapper.MiRewardVideoWrapper;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.analysis.PlaceName;
import com.jaltalor.analysis.PlaceState;
import com.jaltalor.game.App;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.TaskExecutor;

/*
 *  激励广告
 */
public class JlPlace extends Place {
    private static volatile boolean sShowing;
    private final MiRewardVideoWrapper adWrapper;
    private final boolean autoClose;

    private volatile boolean resultSent = false;
    private volatile boolean closeSent = false;

    public JlPlace(MiRewardVideoWrapper adWrapper, RewardVideoRenderer renderer, boolean autoClose, int delayMillis, boolean simulated) {
        super(Placement.JL, delayMillis, simulated);
        this.adWrapper = adWrapper;
        if (this.adWrapper != null) {
            this.adWrapper.setRenderer(renderer);
        }
        this.autoClose = autoClose;
    }

    public JlPlace(MiRewardVideoWrapper adWrapper, RewardVideoRenderer renderer, boolean autoClose) {
        this(adWrapper, renderer, autoClose, -1, false);
    }

    public JlPlace(MiRewardVideoWrapper adWrapper, RewardVideoRenderer renderer) {
        this(adWrapper, renderer, false, -1, false);
    }

    private final AdWrapper.AdWrapperListener adListener = new AdWrapper.AdWrapperListener() {
        @Override
        public void onLoaded(String extra) {
            Logger.warn(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            sShowing = false;
        }

        @Override
        public void onLoadFailed(String extra) {
            Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            sShowing = false;
        }

        @Override
        public void onShown(String extra) {
            Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            Analytics.track(PlaceName.JL, PlaceState.SHOW_SUCCESS);
            sShowing = true;
            if (delayMillis > 0) {
                TaskExecutor.postToMainMillis(adWrapper::onRendererFailed, delayMillis);
            }

        }

        @Override
        public void onShowFailed(String extra) {
            Logger.trace(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            Analytics.track(PlaceName.JL, PlaceState.SHOW_FAIL);
            sShowing = false;
            adWrapper.destroy();
            AppManager.launchXActivity();
            listener.onError(JlPlace.this, Error.SHOW);
        }

        @Override
        public void onClosed(String extra) {
            Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            sShowing = false;
            adWrapper.destroy();
            listener.onComplete(JlPlace.this);
        }

        @Override
        public void onClicked(String extra) {
            Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + extra + StringDecoder.decode(new byte[]{},
                    "") + adWrapper.isReady());
            Analytics.track(PlaceName.JL, PlaceState.CLICK);
            if (adWrapper.isReady()) {
                closeAd();
            }
            listener.onClicked(JlPlace.this);
        }

        @Override
        public void onRewarded(String extra) {
            if (autoClose) {
                rewardUser();
            }
        }
    };

    private void closeAd() {
        if (closeSent) {
            return;
        }
        closeSent = true;
        adWrapper.onRendererFailed();
        AppManager.scheduleRelaunch(false);
    }

    private void rewardUser() {
        if (resultSent) {
            return;
        }
        resultSent = true;
        App.getInstance().setData(200, 0);
    }

    @Override
    public void show() {
        if (adWrapper == null) {
            Analytics.track(PlaceName.JL, PlaceState.SHOW_FAIL);
            AppManager.launchXActivity();
            listener.onError(this, Error.NULL);
        } else if (sShowing) {
            Analytics.track(PlaceName.JL, PlaceState.SHOW_FAIL);
            AppManager.launchXActivity();
            listener.onError(this, Error.OVERLAP);
        } else {
            adWrapper.setListener(adListener);
            adWrapper.show();
        }
    }

    @Override
    public void close() {
        if (adWrapper != null) {
            TaskExecutor.postToMain(adWrapper::destroy);
        }
    }
}
