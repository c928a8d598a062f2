/*
 * Tests AdController against the shared ad pools and the configured entries. initAds must fill
 * each of the eight pools named here and, given a changed id list, must refill the reward pool
 * with the new id. showAds must queue the configured entries in list order, working on copies of
 * them.
 */
package com.jaltalor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltalor.ad.pool.AdSourceRotator;
import com.jaltalor.ad.pool.BannerAdPool;
import com.jaltalor.ad.pool.BannerPreloadAdPool;
import com.jaltalor.ad.pool.DefaultAdPool;
import com.jaltalor.ad.pool.InterstitialAdPool;
import com.jaltalor.ad.pool.NativeAdPool;
import com.jaltalor.ad.pool.PreloadAdPool;
import com.jaltalor.ad.pool.RewardAdPool;
import com.jaltalor.ad.pool.SplashAdPool;
import com.jaltalor.ad.queue.Entry;
import com.jaltalor.conf.AdConfig;
import com.jaltalor.conf.ConfigManager;
import com.jaltalor.emulator.AppManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class AdControllerTest extends AdTestBase {
    @Test
    public void initAdsFeedsEveryPoolAndAChangedConfigFeedsThemAgain() throws Exception {
        AdConfig config = new AdConfig();
        config.banner = config.bannerPreload = config.defaults = config.interstitial = List.of("id");
        config.nativeAds = config.preload = config.reward = config.splash = List.of("id");
        AdController.getInstance().initAds(config);
        for (AdSourceRotator<?> pool : List.of(BannerAdPool.getInstance(), BannerPreloadAdPool.getInstance(), DefaultAdPool.getInstance(),
                InterstitialAdPool.getInstance(), NativeAdPool.getInstance(), PreloadAdPool.getInstance(), RewardAdPool.getInstance(),
                SplashAdPool.getInstance())) {
            assertFalse(pool.isEmpty());
        }
        RewardAdPool pool = RewardAdPool.getInstance();
        // The reward pool fills in the background until it holds three ads. Waiting for that means
        // the second initAds starts from a full pool.
        await(() -> pool.size() == 3);
        config.reward = List.of("changed");
        AdController.getInstance().initAds(config);
        await(() -> pool.size() == 3);
        // After the refill, the first ad handed out carries the new id, not the old one.
        assertEquals("changed", pool.tryAcquire().adId);
    }

    @Test
    public void showAdsQueuesTheConfiguredEntries() throws Exception {
        Entry first = Entry.create("first");
        first.label = "first label";
        Entry second = Entry.create("second");
        second.label = "second label";
        List<Entry> configured = ConfigManager.getAdConfig().entries;
        // The ad config is reached through a static getter and shared between tests, so the
        // original list is kept and put back at the end.
        ConfigManager.getAdConfig().entries = List.of(first, second);
        AppManager.onForeground();
        AdController.getInstance().showAds();
        // the queue logs each entry's label as it takes the entry
        until(() -> labels().contains("second label"), Duration.ofMillis(50));
        int firstAt = labels().indexOf("first label");
        assertTrue(0 <= firstAt && firstAt < labels().indexOf("second label"));
        assertEquals(0, first.stats.lastAccess); // the queue took copies, each with its own creation time
        ConfigManager.getAdConfig().entries = configured;
    }

    private static List<String> labels() {
        // Messages stay in log order, so comparing indexes compares the order in which the labels
        // were logged.
        return ShadowLog.getLogs().stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
