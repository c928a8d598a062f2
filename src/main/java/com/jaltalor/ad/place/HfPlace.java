package com.jaltalor.ad.place;

import com.StringDecoder;
import com.jaltalor.ad.Placement;
import com.jaltalor.ad.render.BannerRender;
import com.jaltalor.ad.wrapper.AdWrapper;
import com.jaltalor.ad.wrapper.BannerWrapper;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.TaskExecutor;

public class HfPlace extends Place {
    private final BannerWrapper adWrapper;
    private final AdWrapper.AdWrapperListener adListener = new AdWrapper.AdWrapperListener() {
        @Override
        public void onLoaded(String extra) {
            Logger.info(tag + StringDecoder.decode(new byte[]{}, "")
                    + extra);
            listener.onLoaded(HfPlace.this);
        }

        @Override
        public void onLoadFailed(String extra) {
            Logger.info(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            listener.onLoadFailed(HfPlace.this);
        }

        @Override
        public void onShown(String extra) {
            Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            if (delayMillis > 0) {
                TaskExecutor.postToMainMillis(adWrapper::destroy, delayMillis);
            }
            listener.onComplete(HfPlace.this);
        }

        @Override
        public void onShowFailed(String extra) {
            Logger.error(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            adWrapper.destroy();
            listener.onError(HfPlace.this, Error.SHOW);
        }

        @Override
        public void onClosed(String extra) {
            Logger.info(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            adWrapper.destroy();
        }

        @Override
        public void onClicked(String extra) {
            Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            listener.onClicked(HfPlace.this);
            if (adWrapper.isReady()) {
                adWrapper.destroy();
            }
        }
    };
    private final AdWrapper.AdWrapperCallback loadListener = new AdWrapper.AdWrapperCallback() {
        @Override
        public void onLoaded(String extra) {
            if (!adWrapper.isValid()) {
                listener.onError(HfPlace.this, Error.THIRD);
            } else {
                adWrapper.setListener(adListener);
                adWrapper.show();
            }
        }

        @Override
        public void onLoadFailed(String extra) {
            listener.onError(HfPlace.this, Error.LOAD);
        }
    };

    public HfPlace(BannerWrapper adWrapper, BannerRender bannerRender, int delayMillis, boolean simulated) {
        super(Placement.HF, delayMillis, simulated);
        this.adWrapper = adWrapper;
        if (this.adWrapper != null) {
            this.adWrapper.setRenderer(bannerRender);
        }
    }

    public HfPlace(BannerWrapper adWrapper, BannerRender bannerRender, int delayMillis) {
        this(adWrapper, bannerRender, delayMillis, false);
    }

    @Override
    public void show() {
        if (adWrapper == null) {
            listener.onError(this, Error.NULL);
        } else {
            adWrapper.setLoadCallback(loadListener);
            adWrapper.load();
        }
    }

    @Override
    public void close() {
        if (adWrapper != null) {
            TaskExecutor.postToMain(adWrapper::destroy);
        }
    }

}
