package com.jaltalor.analysis;

import com.jaltalor.codec.Logger;

import java.util.Arrays;

/** Logs each ad's events; no analytics server is named. */
public final class AdAnalytics {
    private AdAnalytics() {
    }

    public static void start() {
        Logger.i(AdAnalytics.class.getSimpleName());
    }

    public static void track(String adId, AdState state, String... details) {
        Logger.i(adId + ' ' + state + ' ' + Arrays.toString(details));
    }
}
