/*
 * Keeps one process-wide count of ads shown: recordShow adds one and logs the new total, and start
 * logs the total without changing it.
 */
package com.jaltalor.analysis;

import com.jaltalor.codec.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts and logs the ads shown. */
public final class AdShowAnalytics {
    private static final AtomicInteger shows = new AtomicInteger();

    private AdShowAnalytics() {
    }

    public static void start() {
        Logger.i(AdShowAnalytics.class.getSimpleName() + ' ' + shows.get());
    }

    public static void recordShow() {
        Logger.i(AdShowAnalytics.class.getSimpleName() + ' ' + shows.incrementAndGet());
    }
}
