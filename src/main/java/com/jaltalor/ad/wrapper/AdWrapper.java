package com.jaltalor.ad.wrapper;

/**
 * One ad of one ad unit: loads, shows and closes it through the SDK and tells its listeners.
 * Each event has the names that its callers use; one name forwards to the other.
 */
public abstract class AdWrapper {
    public enum LifeCycle {
        NEW, LOADING, LOADED, LOAD_FAILED, SHOWING, SHOWN, SHOW_FAILED, DESTROYED
    }

    public interface AdWrapperCallback {
        default void onLoadStart(String adId) {
        }

        default void onLoading(String adId) {
            onLoadRequested(adId);
        }

        default void onLoadRequested(String adId) {
        }

        default void onLoadSuccess(String adId) {
            onLoaded(adId);
        }

        default void onLoaded(String adId) {
        }

        default void onLoadFailed(String adId) {
            onFailed(adId);
        }

        default void onFailed(String adId) {
        }
    }

    public interface AdWrapperListener extends AdWrapperCallback {
        default void onShowStart(String adId) {
        }

        default void onRequested(String adId) {
            onShowRequested(adId);
        }

        default void onShowRequested(String adId) {
        }

        default void onRenderSuccess(String adId) {
        }

        default void onRenderFail(String adId) {
        }

        default void onShown(String adId) {
            onShow(adId);
        }

        default void onShow(String adId) {
        }

        default void onShowFailed(String adId) {
            onShowFail(adId);
        }

        default void onShowFail(String adId) {
        }

        default void onClicked(String adId) {
            onClick(adId);
        }

        default void onClick(String adId) {
        }

        default void onDismissed(String adId) {
            onClosed(adId);
        }

        default void onClosed(String adId) {
            onClose(adId);
        }

        default void onClose(String adId) {
        }

        default void onRewarded(String adId) {
            onRewardEarned(adId);
        }

        default void onRewardEarned(String adId) {
            onReward(adId);
        }

        default void onReward(String adId) {
        }
    }

    private static final AdWrapperListener NO_OP = new AdWrapperListener() {
    };

    public final String adId;
    public final String placementId;
    public final String adUnitId;
    protected volatile LifeCycle state = LifeCycle.NEW;
    protected volatile AdWrapperCallback loadCallback = NO_OP;
    protected volatile AdWrapperListener showCallback = NO_OP;
    protected float weight;
    // the SDK named the DSP that the code looks for: the ad is kept and its weight reported
    protected boolean thirdParty;

    protected AdWrapper(String adId) {
        this.adId = this.placementId = this.adUnitId = adId;
    }

    public abstract void load();

    public abstract void destroy();

    public boolean isReady() {
        return false;
    }

    public boolean isValid() {
        return thirdParty;
    }

    public void setCallback(AdWrapperCallback callback) {
        loadCallback = callback == null ? NO_OP : callback;
    }

    public void setLoadCallback(AdWrapperCallback callback) {
        setCallback(callback);
    }

    public void setLoadListener(AdWrapperCallback callback) {
        setCallback(callback);
    }

    public void setListener(AdWrapperListener listener) {
        showCallback = listener == null ? NO_OP : listener;
    }

    public void setAdListener(AdWrapperListener listener) {
        setListener(listener);
    }

    protected void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }

    protected void setWeightMode(boolean thirdParty) {
        setThirdParty(thirdParty);
    }

    protected void setDspFlag(boolean thirdParty) {
        setThirdParty(thirdParty);
    }

    protected void notifyShowFailed() {
        showCallback.onShowFailed(adId);
    }

    protected void handleShowFailed() {
        notifyShowFailed();
    }

    /** Tells the listener that the ad closed, unless the wrapper is destroyed (destroying closes nothing). */
    protected void close() {
        if (state != LifeCycle.DESTROYED) {
            showCallback.onClosed(adId);
        }
    }

    protected void closeAd() {
        close();
    }

    protected void reset() {
        close();
    }

    protected void resetState() {
        close();
    }

    protected void cleanup() {
        close();
    }
}
