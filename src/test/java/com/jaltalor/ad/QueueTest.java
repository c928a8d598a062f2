package com.jaltalor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.jaltalor.ad.place.NonePlace;
import com.jaltalor.ad.queue.AdLoadQueue;
import com.jaltalor.ad.queue.Entry;
import com.jaltalor.emulator.AppManager;

import org.junit.Test;

import java.time.Duration;

public class QueueTest extends AdTestBase {
    private static Entry entry(String name, int delayMillis) {
        Entry entry = Entry.create(name);
        entry.number = delayMillis;
        return entry;
    }

    @Test
    public void runsEntriesOneAfterAnotherEachAfterItsDelay() throws Exception {
        AppManager.onForeground();
        AdLoadQueue queue = new AdLoadQueue();
        Entry first = entry("first", 1000);
        Entry second = entry("second", 500);
        assertTrue(queue.createPlace(first) instanceof NonePlace);
        queue.enqueue(first);
        queue.enqueue(second);
        idle(Duration.ofMillis(900));
        assertEquals(0, first.stats.lastAccess);
        until(() -> first.stats.finishedAt > 0, Duration.ofMillis(50));
        long firstDone = SystemClock.uptimeMillis();
        assertEquals(0, second.stats.lastAccess);
        until(() -> second.stats.finishedAt > 0, Duration.ofMillis(50));
        assertTrue(SystemClock.uptimeMillis() - firstDone >= 450);
    }

    @Test
    public void waitsForTheForeground() throws Exception {
        AppManager.onBackground();
        AdLoadQueue queue = new AdLoadQueue();
        Entry entry = entry("entry", 0);
        queue.enqueue(entry);
        idle(Duration.ofSeconds(1));
        Thread.sleep(100);
        assertEquals(0, entry.stats.lastAccess);
        AppManager.onForeground();
        await(() -> entry.stats.finishedAt > 0);
    }
}
