package com.jaltalor.ad.place;

import com.StringDecoder;
import com.jaltalor.ad.Placement;
import com.jaltalor.ad.render.NativeRenderer;
import com.jaltalor.ad.wrapper.AdWrapper;
import com.jaltalor.ad.wrapper.TemplateAdWrapper;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.analysis.PlaceName;
import com.jaltalor.analysis.PlaceState;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.AppManager;

public class YscpPlace extends AbstractNativePlace {
    private final AdWrapper.AdWrapperListener adListener = new AdWrapper.AdWrapperListener() {
        @Override
        public void onShown(String extra) {
            Logger.info(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            Analytics.track(PlaceName.YS, PlaceState.SHOW_SUCCESS);
        }

        @Override
        public void onShowFailed(String extra) {
            Logger.error(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            Analytics.track(PlaceName.YS, PlaceState.SHOW_FAIL);
            adWrapper.destroy();
            listener.onError(YscpPlace.this, Error.SHOW);
        }

        @Override
        public void onClosed(String extra) {
            Logger.info(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            adWrapper.destroy();
            listener.onComplete(YscpPlace.this);
        }

        @Override
        public void onClicked(String extra) {
            Logger.warn(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            Analytics.track(PlaceName.YS, PlaceState.CLICK);
            close(); // 立即关闭广告
            if (adWrapper.isReady()) {
                AppManager.scheduleRelaunch(true);
            }
            listener.onComplete(YscpPlace.this);
        }
    };

    public YscpPlace(TemplateAdWrapper adWrapper, NativeRenderer nativeRenderer, int delayMillis, boolean simulated) {
        super(Placement.YSCP, adWrapper, nativeRenderer, delayMillis, simulated);
    }

    public YscpPlace(TemplateAdWrapper adWrapper, NativeRenderer nativeRenderer, boolean simulated) {
        this(adWrapper, nativeRenderer, -1, simulated);
    }

    public YscpPlace(TemplateAdWrapper adWrapper, NativeRenderer nativeRenderer) {
        this(adWrapper, nativeRenderer, false);
    }

    @Override
    public void show() {
        if (adWrapper == null) {
            Analytics.track(PlaceName.YS, PlaceState.SHOW_FAIL);
            listener.onError(this, Error.NULL);
        } else {
            adWrapper.setListener(adListener);
            adWrapper.show();
        }
    }
}
