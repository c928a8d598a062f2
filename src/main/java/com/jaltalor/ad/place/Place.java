package com.jaltalor.ad.place;

import com.jaltalor.ad.Placement;
import com.jaltalor.emulator.TaskExecutor;

/**
 * One showing of one kind of ad, telling its listener how it ended.
 * Each event has the names that its callers use; one name forwards to the other.
 */
public abstract class Place {
    public enum Error {
        SHOW, LOAD, NULL, OVERLAP, THIRD
    }

    public interface PlaceListener {
        default void onFinished(Place place) {
        }

        default void onComplete(Place place) {
            onFinished(place);
        }

        default void onClose(Place place) {
            onFinished(place);
        }

        default void onFailed(Place place, Error error) {
        }

        default void onError(Place place, Error error) {
            onFailed(place, error);
        }

        default void onClicked(Place place) {
            onClick(place);
        }

        default void onClick(Place place) {
        }

        default void onLoaded(Place place) {
        }

        default void onLoadFailed(Place place) {
        }

        default void onRenderSuccess(Place place) {
        }

        default void onRenderFail(Place place) {
        }
    }

    private static final PlaceListener NO_OP = new PlaceListener() {
    };

    public final Placement placement;
    public final int delay;
    public final int delayMillis;
    // a place shown besides the counted ones
    public final boolean simulated;
    protected final String tag;
    protected final String logTag;
    protected volatile PlaceListener listener = NO_OP;

    protected Place(Placement placement, int delay, boolean simulated) {
        this.placement = placement;
        this.delay = this.delayMillis = delay;
        this.simulated = simulated;
        this.tag = this.logTag = String.valueOf(placement);
    }

    public void setListener(PlaceListener listener) {
        this.listener = listener == null ? NO_OP : listener;
    }

    /** Shows the place on the main thread. */
    public void start() {
        TaskExecutor.postToMain(this::show);
    }

    public abstract void show();

    public void close() {
        destroy();
    }

    public void destroy() {
    }
}
