package com.jaltalor.ad.render;

import android.view.ViewGroup;

public abstract class AdRenderer<T> {
    private static final Callback NO_OP_CALLBACK = new Callback() {
    };

    public interface Callback {
        default void onDismiss() {
        }
    }

    protected boolean ready = false;

    protected Callback callback = NO_OP_CALLBACK;

    public boolean isReady() {
        return ready;
    }

    public void setCallback(Callback callback) {
        this.callback = callback == null ? NO_OP_CALLBACK : callback;
    }

    public void clearCallback() {
        this.callback = NO_OP_CALLBACK;
    }

    // The names that the wrappers call on their renderers, each forwarding to the one that the renderers implement.
    public void render(T ad) {
        show(ad);
    }

    public void show(T ad) {
    }

    public void attach(ViewGroup adView) {
        setAdView(adView);
    }

    public void attachContainer(ViewGroup adView) {
        setAdView(adView);
    }

    public void setAdView(ViewGroup adView) {
    }

    public void bind(T ad) {
        onAdLoaded(ad);
    }

    public void onAdShown(T ad) {
        onAdLoaded(ad);
    }

    public void onAdLoaded(T ad) {
    }

    public void release() {
        destroy();
    }

    public void destroy() {
    }
}
