/*
 * Routes the ad config to the ad pools and to the load queue. initAds copies each list of ad unit
 * ids from an AdConfig into the matching pool singleton, replacing what that pool had before.
 * showAds takes the current config from ConfigManager, copies it and queues its entries in their
 * listed order. The controller is one shared instance, so every showAds call feeds the same queue.
 */
package com.jaltalor.ad;

import com.jaltalor.ad.pool.BannerAdPool;
import com.jaltalor.ad.pool.BannerPreloadAdPool;
import com.jaltalor.ad.pool.DefaultAdPool;
import com.jaltalor.ad.pool.InterstitialAdPool;
import com.jaltalor.ad.pool.NativeAdPool;
import com.jaltalor.ad.pool.PreloadAdPool;
import com.jaltalor.ad.pool.RewardAdPool;
import com.jaltalor.ad.pool.SplashAdPool;
import com.jaltalor.ad.queue.AdLoadQueue;
import com.jaltalor.ad.queue.SpecList;
import com.jaltalor.conf.AdConfig;
import com.jaltalor.conf.ConfigManager;

import java.util.List;

/** Gives the pools their ad unit ids and queues the configured ad places. */
public final class AdController {
    private static final AdController INSTANCE = new AdController();
    private final AdLoadQueue queue = new AdLoadQueue();

    public static AdController getInstance() {
        return INSTANCE;
    }

    public void initAds(AdConfig config) {
        BannerAdPool.getInstance().setSources(ids(config.banner));
        BannerPreloadAdPool.getInstance().setSources(ids(config.bannerPreload));
        DefaultAdPool.getInstance().setSources(ids(config.defaults));
        InterstitialAdPool.getInstance().setSources(ids(config.interstitial));
        NativeAdPool.getInstance().setSources(ids(config.nativeAds));
        PreloadAdPool.getInstance().setSources(ids(config.preload));
        RewardAdPool.getInstance().setSources(ids(config.reward));
        SplashAdPool.getInstance().setSources(ids(config.splash));
    }

    /** Queues fresh copies of the configured entries, so that each has its own creation time. */
    public void showAds() {
        // The copy is a JSON round trip, so the queued entries are new objects and the entries in
        // the stored config are never queued themselves.
        queue.enqueueAll(new SpecList(ConfigManager.getAdConfig().copy().entries));
    }

    private static String[] ids(List<String> list) {
        // An empty list gives an empty array, which the pool's rotator treats as having no
        // sources; a null list throws NullPointerException.
        return list.toArray(new String[0]);
    }
}
