/*
 * Base for one showing of an ad: a subclass implements show, and start posts it to the main
 * thread. Every outcome goes to one PlaceListener. Until a listener is set, or after null is set,
 * a do-nothing listener takes the calls, so subclasses call listener without null checks. close by
 * default only calls destroy, which does nothing here.
 */
package com.jaltalor.ad.place;

import com.jaltalor.ad.Placement;
import com.jaltalor.emulator.TaskExecutor;

/**
 * One showing of one kind of ad, telling its listener how it ended.
 */
public abstract class Place {
    public enum Error {
        SHOW, LOAD, NULL, OVERLAP, THIRD
    }

    public interface PlaceListener {
        default void onComplete(Place place) {
        }

        default void onError(Place place, Error error) {
        }

        default void onClicked(Place place) {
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
    public final int delayMillis;
    // a place shown besides the counted ones
    public final boolean simulated;
    protected final String tag;
    /**
     * volatile so that a listener set on one thread is seen by callbacks running on another.
     */
    protected volatile PlaceListener listener = NO_OP;

    protected Place(Placement placement, int delayMillis, boolean simulated) {
        this.placement = placement;
        this.delayMillis = delayMillis;
        this.simulated = simulated;
        // The placement's name, or "null" for a null placement, used as the prefix of this place's
        // log lines.
        this.tag = String.valueOf(placement);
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
