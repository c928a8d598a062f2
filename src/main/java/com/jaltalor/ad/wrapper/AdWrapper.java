package com.jaltalor.ad.wrapper;

/**
 * One ad of one ad unit: loads, shows and closes it through the SDK and tells its listeners.
 */
public abstract class AdWrapper {
    public enum LifeCycle {
        NEW, LOADING, LOADED, LOAD_FAILED, SHOWING, SHOWN, SHOW_FAILED, DESTROYED
    }

    public interface AdWrapperCallback {
        default void onLoadStart(String adId) {
        }

        default void onLoadRequested(String adId) {
        }

        default void onLoaded(String adId) {
        }

        default void onLoadFailed(String adId) {
        }
    }

    public interface AdWrapperListener extends AdWrapperCallback {
        default void onShowStart(String adId) {
        }

        default void onShowRequested(String adId) {
        }

        default void onRenderSuccess(String adId) {
        }

        default void onRenderFail(String adId) {
        }

        default void onShown(String adId) {
        }

        default void onShowFailed(String adId) {
        }

        default void onClicked(String adId) {
        }

        default void onClosed(String adId) {
        }

        default void onRewarded(String adId) {
        }
    }

    private static final AdWrapperListener NO_OP = new AdWrapperListener() {
    };

    public final String adId;
    protected volatile LifeCycle state = LifeCycle.NEW;
    protected volatile AdWrapperCallback loadCallback = NO_OP;
    protected volatile AdWrapperListener showCallback = NO_OP;
    protected float weight;
    // the SDK named the DSP that the code looks for: the ad is kept and its weight reported
    protected boolean thirdParty;

    protected AdWrapper(String adId) {
        this.adId = adId;
    }

    public abstract void load();

    public abstract void destroy();

    public boolean isReady() {
        return false;
    }

    public boolean isValid() {
        return thirdParty;
    }

    public void setLoadCallback(AdWrapperCallback callback) {
        loadCallback = callback == null ? NO_OP : callback;
    }

    public void setListener(AdWrapperListener listener) {
        showCallback = listener == null ? NO_OP : listener;
    }

    protected void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }

    protected void notifyShowFailed() {
        showCallback.onShowFailed(adId);
    }

    /** Tells the listener that the ad closed, unless the wrapper is destroyed (destroying closes nothing). */
    protected void close() {
        if (state != LifeCycle.DESTROYED) {
            showCallback.onClosed(adId);
        }
    }
}
