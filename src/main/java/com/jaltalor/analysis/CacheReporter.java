package com.jaltalor.analysis;

import com.jaltalor.ad.pool.BannerAdPool;
import com.jaltalor.ad.pool.BannerPreloadAdPool;
import com.jaltalor.ad.pool.InterstitialAdPool;
import com.jaltalor.ad.pool.RewardAdPool;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/** Logs, once a minute from its start, how many ads each pool holds. */
public final class CacheReporter {
    private static final AtomicBoolean started = new AtomicBoolean();

    private CacheReporter() {
    }

    public static void start() {
        if (started.compareAndSet(false, true)) {
            report();
        }
    }

    private static void report() {
        Logger.i(CacheReporter.class.getSimpleName() + ' ' + BannerAdPool.getInstance().size() + ' ' + BannerPreloadAdPool.getInstance().size()
                + ' ' + InterstitialAdPool.getInstance().size() + ' ' + RewardAdPool.getInstance().size());
        TaskExecutor.scheduleSeconds(CacheReporter::report, 60);
    }
}
