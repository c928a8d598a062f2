package com.jaltalor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.jaltalor.ad.pool.AbstractAdPool;
import com.jaltalor.ad.wrapper.MiRewardVideoWrapper;

import org.junit.Test;

import java.time.Duration;

public class PoolTest extends AdTestBase {
    private static AbstractAdPool<MiRewardVideoWrapper> pool(int minSize, int intervalSeconds) {
        return new AbstractAdPool<MiRewardVideoWrapper>("", minSize, 0, 9, intervalSeconds) {
            @Override
            protected MiRewardVideoWrapper createAd(String adId) {
                return new MiRewardVideoWrapper(adId);
            }

            @Override
            protected boolean shouldKeep(MiRewardVideoWrapper wrapper) {
                return !wrapper.adId.equals("drop");
            }

            @Override
            protected boolean isReady(MiRewardVideoWrapper wrapper) {
                return true;
            }
        };
    }

    @Test
    public void refillsToItsMinimumOneLoadPerIntervalFromRotatingSources() throws Exception {
        AbstractAdPool<MiRewardVideoWrapper> pool = pool(3, 2);
        pool.setSources(new String[]{"a", "b"});
        long start = SystemClock.uptimeMillis();
        await(() -> pool.size() == 1);
        until(() -> pool.size() == 2, Duration.ofMillis(100));
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        until(() -> pool.size() == 3, Duration.ofMillis(100));
        assertTrue(SystemClock.uptimeMillis() - start >= 4000);
        assertEquals("a", pool.acquire().adId);
        assertEquals("b", pool.tryAcquire().adId);
        assertEquals("a", pool.tryAcquire().adId);
    }

    @Test
    public void keepsWhatShouldKeepAcceptsAndDropsFailedLoads() throws Exception {
        AbstractAdPool<MiRewardVideoWrapper> pool = pool(4, 0);
        pool.setSources(new String[]{"keep", "drop", ""});
        await(() -> pool.size() == 2);
        Thread.sleep(50);
        idle(Duration.ofSeconds(1));
        assertEquals(2, pool.size());
        assertEquals("keep", pool.tryAcquire().adId);
        assertEquals("keep", pool.acquire().adId);
    }
}
