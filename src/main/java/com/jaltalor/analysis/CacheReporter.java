package com.jaltalor.analysis;

import com.jaltalor.ad.pool.BannerAdPool;
import com.jaltalor.ad.pool.BannerPreloadAdPool;
import com.jaltalor.ad.pool.InterstitialAdPool;
import com.jaltalor.ad.pool.RewardAdPool;
import com.jaltalor.codec.Logger;

/** Logs how many ads each pool holds, when the app has its config. */
public final class CacheReporter {
    private CacheReporter() {
    }

    public static void start() {
        Logger.i(CacheReporter.class.getSimpleName() + ' ' + BannerAdPool.getInstance().size() + ' ' + BannerPreloadAdPool.getInstance().size()
                + ' ' + InterstitialAdPool.getInstance().size() + ' ' + RewardAdPool.getInstance().size());
    }
}
