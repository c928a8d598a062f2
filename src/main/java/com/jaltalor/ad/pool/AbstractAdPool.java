/*
 * Keeps a stock of preloaded ad wrappers for one ad type and refills it in the background from the
 * rotating sources inherited from AdSourceRotator. Callers take wrappers through acquire or
 * tryAcquire under poolLock, and each take submits refillIfNeeded to TaskExecutor. Under
 * refillLock, refillIfNeeded compares pooled plus pending loads with minSize and schedules the
 * shortfall through scheduleLoads. Each refillOne task checks the count again, then
 * loadNextWrapper creates a wrapper from nextSource and loads it, and the load callback pools kept
 * wrappers and releases the pending slot. scheduleRefill and refillOne do nothing while the
 * inherited isEmpty() is true.
 */
package com.jaltalor.ad.pool;

import com.StringDecoder;
import com.jaltalor.ad.wrapper.AdWrapper;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.TaskExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractAdPool<T extends AdWrapper> extends AdSourceRotator<T> {
    /**
     * Holds ready wrappers; as a copy-on-write list it lets size() and the log calls read without
     * a lock, while the adds and removes in acquire, tryAcquire and the load callback are made
     * under poolLock.
     */
    private final List<T> pool = new CopyOnWriteArrayList<>();
    /**
     * Target for pooled plus pending wrappers; refilling stops once that sum reaches it.
     */
    private final int minSize;
    private final int maxSize;
    private final int maxPending;
    /**
     * Seconds between consecutive scheduled loads; 0 starts every load at once.
     */
    private final int refillIntervalSeconds;

    /**
     * Counts loads that are scheduled or in flight; scheduleLoads raises it once per load, and it
     * drops when refillOne skips a load or when a load callback fires.
     */
    private final AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Epoch second of the latest load slot handed out; scheduleLoads places new loads after it.
     */
    private final AtomicLong lastRefillSecond = new AtomicLong();
    /**
     * Serialises refillIfNeeded so that two refill tasks cannot both count the same shortfall.
     */
    private final Lock refillLock = new ReentrantLock();
    private final Lock poolLock = new ReentrantLock();

    protected AbstractAdPool(String tag, int minSize, int maxSize, int maxPending, int refillIntervalSeconds) {
        super(tag);
        // Negative arguments are clamped to 0, so a negative minSize turns refilling off.
        this.minSize = Math.max(minSize, 0);
        this.maxSize = Math.max(maxSize, 0);
        this.maxPending = Math.max(maxPending, 0);
        this.refillIntervalSeconds = Math.max(refillIntervalSeconds, 0);
    }

    @Override
    public void setSources(String[] sources) {
        // Pooled wrappers are destroyed, the pending count is zeroed and a background refill
        // starts for the new sources.
        super.setSources(sources);
        pool.forEach(AdWrapper::destroy);
        pool.clear();
        pendingCount.set(0);
        refillAsync();
    }


    /**
     * Counts only loaded, kept wrappers, not pending loads, and reads without poolLock.
     */
    public int size() {
        return pool.size();
    }

    /**
     * Submits scheduleRefill, which submits refillIfNeeded in turn, so the caller returns at once.
     */
    public void refillAsync() {
        TaskExecutor.execute(this::scheduleRefill);
    }

    /**
     * Can return null when nothing qualifies; scheduleRefill only submits a task, so holding
     * poolLock here never waits on refillLock.
     */
    public T acquire() {
        Logger.debug(tag + StringDecoder.decode(new byte[]{}, "")
                + pool.size());

        try {
            poolLock.lock();
            T wrapper = takeAvailable();
            scheduleRefill();
            return wrapper;
        } finally {
            poolLock.unlock();
        }
    }

    private T takeAvailable() {
        for (int i = 0; i < pool.size(); i++) {
            T s = pool.get(i);
            if(!isReady(s)) {
                return pool.remove(i);
            }
        }
        return pool.size() > maxSize ? pool.remove(0) : null;
    }

    /**
     * Removes and returns the first wrapper, in insertion order, whose isReady is true, or null
     * when none is ready or the pool is empty; a refill is queued in either case.
     */
    public T tryAcquire() {
        Logger.debug(tag + StringDecoder.decode(new byte[]{}, "")
                + pool.size());

        try {
            poolLock.lock();
            T wrapper = null;
            for (int i = 0; i < pool.size(); i++) {
                if(isReady(pool.get(i))) {
                    wrapper = pool.remove(i);
                    break;
                }
            }
            scheduleRefill();
            return wrapper;
        } finally {
            poolLock.unlock();
        }
    }

    private void scheduleRefill() {
        Logger.debug(tag + StringDecoder.decode(new byte[]{}, "")
                + isEmpty());

        // Refill work never runs on the caller's thread; it is always handed to the executor.
        if(isEmpty()) {
            return;
        }
        TaskExecutor.execute(this::refillIfNeeded);
    }

    private void refillIfNeeded() {
        refillLock.lock();
        try {
            // pooled plus pending loads
            int size = pool.size() + pendingCount.get();

            Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + size);

            // Pending loads count toward the target, so loads still in flight are not requested a
            // second time.
            if(size >= minSize) {
                Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + pool.size()
                        + StringDecoder.decode(new byte[]{}, "") + pendingCount.get());
                return;
            }

            // Example: with minSize 5, 1 pooled and 2 pending, size is 3, so 2 loads are
            // scheduled.
            scheduleLoads(minSize - size);
            return;
        } finally {
            refillLock.unlock();
        }
    }

    private void scheduleLoads(int count) {
        // Whole epoch seconds; every slot in one call is computed against this single now.
        long now = (System.currentTimeMillis() / 1000);
        for (int i = 0; i < count; i++) {
            long target;
            int delay;
            // The first load starts now and claims this second as the new slot if the interval
            // since lastRefillSecond has passed; otherwise it waits for that slot and leaves
            // lastRefillSecond unchanged.
            if(i == 0) {
                long newRefill = lastRefillSecond.get() + refillIntervalSeconds;
                if(now >= newRefill) {
                    newRefill = target = now;
                    delay = 0;
                    lastRefillSecond.set(newRefill);
                } else {
                    target = newRefill;
                    delay = (int) (target - now);
                }
            } else {
                // further loads are spaced by the refill interval
                target = lastRefillSecond.updateAndGet(prev -> nextRefillTime(now, prev));
                // Example: interval 2, lastRefillSecond 0, now 100 and count 3 give targets 100,
                // 102 and 104 with delays 0, 2 and 4; with interval 0 every delay is 0.
                delay = (int) (target - now);
            }

            Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + target + StringDecoder.decode(new byte[]{}, "") + delay);

            if(delay == 0) {
                TaskExecutor.execute(this::refillOne);
            } else {
                TaskExecutor.scheduleSeconds(this::refillOne, delay);
            }
            // The load counts as pending as soon as it is scheduled, while refillLock is still
            // held, so the next refillIfNeeded sees it.
            pendingCount.incrementAndGet();
        }

    }

    private long nextRefillTime(long now, long prev) {
        // A slot in the past is moved up to now before the interval is added, so a long idle gap
        // cannot produce negative delays.
        if(prev < now) {
            prev = now;
        }
        return prev + refillIntervalSeconds;
    }

    private void refillOne() {
        // Without sources the pending slot is released and nothing loads.
        if(isEmpty()) {
            Logger.warn(tag + StringDecoder.decode(new byte[]{}, ""));
            pendingCount.decrementAndGet();
            return ;
        }
        // Checks again when the task fires, since wrappers may have arrived in the meantime; the
        // sum includes this task's own slot, so with minSize 3, 3 pending and 0 pooled it loads,
        // but with 1 pooled it drops itself.
        if (pendingCount.get() + pool.size() <= minSize) {
            Logger.debug(tag + StringDecoder.decode(new byte[]{}, "")
                    + pendingCount.get());
            loadNextWrapper();
        } else {
            pendingCount.decrementAndGet();
        }
    }

    private void loadNextWrapper() {
        String adId = nextSource();
        Logger.debug(tag + StringDecoder.decode(new byte[]{}, "") + adId);

        // Both callbacks capture this exact wrapper so that each can pool or destroy it.
        T wrapper = createAd(adId);

        wrapper.setLoadCallback(new AdWrapper.AdWrapperCallback() {
            @Override
            public void onLoaded(String adId) {
                Logger.info(tag + StringDecoder.decode(new byte[]{}, "")
                        + pool.size()
                        + StringDecoder.decode(new byte[]{}, "")
                        + String.valueOf(wrapper));

                // shouldKeep runs outside poolLock; a rejected wrapper is destroyed instead of
                // pooled.
                if(shouldKeep(wrapper)) {
                    try {
                        poolLock.lock();
                        pool.add(wrapper);
                    } finally {
                        poolLock.unlock();
                    }
                } else {
                    wrapper.destroy();
                }
                // Decremented after the add, so pooled plus pending never briefly undercounts and
                // a concurrent refillIfNeeded does not schedule an extra load.
                pendingCount.decrementAndGet();
            }

            @Override
            public void onLoadFailed(String adId) {
                Logger.warn(tag + StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + pool.size());
                // A failed load only releases its slot and schedules no retry; the shortfall is
                // refilled at the next refill request.
                pendingCount.decrementAndGet();
                wrapper.destroy();
            }

        });
        // The callback is set before load() so that a result reported at once is not lost.
        wrapper.load();
    }


    // 返回 true 并保持
    protected abstract boolean shouldKeep(T wrapper);

    // 表示可以显示的就绪状态
    protected abstract boolean isReady(T wrapper);
}
