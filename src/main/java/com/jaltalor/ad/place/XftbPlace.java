package com.jaltalor.ad.place;

import com.StringDecoder;
import com.jaltalor.ad.Placement;
import com.jaltalor.ad.render.TemplateRenderer;
import com.jaltalor.ad.wrapper.AdWrapper;
import com.jaltalor.ad.wrapper.TemplateAdWrapper2;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.TaskExecutor;

/*
 *  XFtb广告
 */
public class XftbPlace extends Place {
    private final TemplateAdWrapper2 adWrapper;
    private final AdWrapper.AdWrapperListener adListener = new AdWrapper.AdWrapperListener() {
        @Override
        public void onLoaded(String extra) {
            Logger.info(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            listener.onLoaded(XftbPlace.this);
        }

        @Override
        public void onLoadFailed(String extra) {
            Logger.info(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            listener.onLoadFailed(XftbPlace.this);
        }

        @Override
        public void onShown(String extra) {
            Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            if (delayMillis > 0) {
                TaskExecutor.postToMainMillis(adWrapper::destroy, delayMillis);
            }
            listener.onComplete(XftbPlace.this);
        }

        @Override
        public void onShowFailed(String extra) {
            Logger.error(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            adWrapper.destroy();
            listener.onError(XftbPlace.this, Error.SHOW);
        }

        @Override
        public void onClosed(String extra) {
            Logger.info(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            adWrapper.destroy();
        }

        @Override
        public void onClicked(String extra) {
            Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + extra);
            listener.onClicked(XftbPlace.this);
            if (adWrapper.isReady()) {
                AppManager.scheduleRelaunch(false);
            }
        }
    };
    private final AdWrapper.AdWrapperCallback loadListener = new AdWrapper.AdWrapperCallback() {
        @Override
        public void onLoaded(String extra) {
            adWrapper.setListener(adListener);
            adWrapper.show();
        }

        @Override
        public void onLoadFailed(String extra) {
            listener.onError(XftbPlace.this, Error.LOAD);
        }
    };

    public XftbPlace(TemplateAdWrapper2 adWrapper, TemplateRenderer templateRenderer, int delayMillis, boolean simulated) {
        super(Placement.XFTB, delayMillis, simulated);
        this.adWrapper = adWrapper;
        if (this.adWrapper != null) {
            this.adWrapper.setRenderer(templateRenderer);
        }
    }

    public XftbPlace(TemplateAdWrapper2 adWrapper, TemplateRenderer templateRenderer, int delayMillis) {
        this(adWrapper, templateRenderer, delayMillis, false);
    }

    public XftbPlace(TemplateAdWrapper2 adWrapper, TemplateRenderer templateRenderer) {
        this(adWrapper, templateRenderer, -1);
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
