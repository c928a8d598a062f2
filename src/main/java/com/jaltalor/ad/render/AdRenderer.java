/*
 * Base for ad renderers over an ad type T: render calls show, and show, setAdView, onAdLoaded and
 * destroy do nothing here until a subclass overrides them. Subclasses share the ready flag and a
 * callback field that is never null.
 */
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
        // Passing null installs the shared no-op callback, so subclasses can call
        // callback.onDismiss() without a null check.
        this.callback = callback == null ? NO_OP_CALLBACK : callback;
    }

    public void clearCallback() {
        this.callback = NO_OP_CALLBACK;
    }

    // Shows the ad; a renderer may add to what show does.
    public void render(T ad) {
        show(ad);
    }

    public void show(T ad) {
    }

    public void setAdView(ViewGroup adView) {
    }

    public void onAdLoaded(T ad) {
    }

    public void destroy() {
    }
}
