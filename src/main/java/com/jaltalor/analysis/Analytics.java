package com.jaltalor.analysis;

import com.jaltalor.codec.Logger;

/** Logs each ad place's events; no analytics server is named. */
public final class Analytics {
    private Analytics() {
    }

    public static void start() {
        Logger.i(Analytics.class.getSimpleName());
    }

    public static void track(PlaceName place, PlaceState state) {
        Logger.i(place + " " + state);
    }
}
