/*
 * Runs ad requests one at a time from a deque of entries. Entries are added at either end, and
 * drain starts a chain only when none is running. runNext waits until the app is visible, takes
 * the first entry and schedules loadRequest after that entry's number of milliseconds. loadRequest
 * builds a Place from the entry's name and starts it, and the shared listener calls runNext on
 * completion or error, so the next entry starts only after the current one ends. A static per-name
 * map of the last request's stats feeds the cooldown check for one kind of place.
 */
package com.jaltalor.ad.queue;

import com.StringDecoder;
import com.jaltalor.ad.Placement;
import com.jaltalor.ad.place.JlPlace;
import com.jaltalor.ad.place.NonePlace;
import com.jaltalor.ad.place.NullPlace;
import com.jaltalor.ad.place.Place;
import com.jaltalor.ad.place.WrapperPlace;
import com.jaltalor.ad.place.YscpPlace;
import com.jaltalor.ad.pool.BannerAdPool;
import com.jaltalor.ad.pool.BannerPreloadAdPool;
import com.jaltalor.ad.pool.RewardAdPool;
import com.jaltalor.ad.render.CenterNativeRenderer;
import com.jaltalor.ad.render.DefaultRewardVideoRenderer;
import com.jaltalor.ad.render.InterstitialRenderer;
import com.jaltalor.ad.wrapper.InterstitialWrapper;
import com.jaltalor.ad.wrapper.MiRewardVideoWrapper;
import com.jaltalor.ad.wrapper.TemplateAdWrapper;
import com.jaltalor.codec.Logger;
import com.jaltalor.conf.ConfigKeys;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.TaskExecutor;

import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdLoadQueue {

    /**
     * Static, so it is shared by every queue instance. It maps an entry name to the stats object
     * of the last request loaded under that name, and it is the same object whose finishedAt
     * onComplete later stamps.
     */
    private static final Map<String, Counters> cache = new ConcurrentHashMap<>();

    private Entry currentRequest;
    private final Deque<Entry> pending = new ConcurrentLinkedDeque<>();
    /**
     * True from the first drain until runNext finds the deque empty, including while it waits for
     * the foreground. This keeps a second drain from starting a parallel chain.
     */
    private volatile boolean running = false;

    private final AtomicInteger yscpCounter = new AtomicInteger();

    private final AppManager.StateListener delayCallback = new AppManager.StateListener() {
        @Override
        public void onForeground() {
            // Removes itself before resuming so that the chain restarts once per background wait.
            AppManager.removeListener(delayCallback);
            runNext();
        }
    };

    /* ---------- 外部监听 ---------- */
    private final Place.PlaceListener placeListener = new Place.PlaceListener() {
        @Override
        public void onComplete(Place p) {
            Logger.debug(StringDecoder.decode(new byte[]{}, "") + p.placement + StringDecoder.decode(new byte[]{}, ""));
            if (currentRequest != null) {
                // currentRequest.stats is the object stored in cache, so this finish time is what
                // the 200 ms check in passesCooldown reads.
                currentRequest.stats.finishedAt = System.currentTimeMillis();
            }
            runNext();
        }

        @Override
        public void onError(Place p, Place.Error e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, "") + p.placement + StringDecoder.decode(new byte[]{}, "") + e);
            if (p.placement == Placement.YSCP) {
                // A failed YSCP place pushes a new entry to the front, so runNext on the next line
                // loads it before anything else queued.
                enqueueFirst(Entry.create(StringDecoder.decode(new byte[]{}, "")));
            }
            runNext();
        }
    };

    // 与同名请求间隔过短时返回 false
    private boolean passesCooldown(Entry entry) {
        Counters c = cache.get(entry.name);
        Logger.info(StringDecoder.decode(new byte[]{}, "") + c + StringDecoder.decode(new byte[]{}, "") + entry.stats);

        if (c == null) return true;
        long now = System.currentTimeMillis();
        // All three gaps must hold. For example, if the cached createdAt is 10000 and this entry's
        // is 11500, the gap is 1500, which is not over 2000, so the result is false. Math.abs
        // makes the check independent of which request was created first.
        return Math.abs(c.createdAt - entry.stats.createdAt) > 2000
                && (now - c.lastAccess) > 2000
                && (now - c.finishedAt) > 200;
    }

    // ---------- 辅助方法 ----------
    private void countYscp(Place p) {
        // Only YSCP places that are not simulated are counted, and only when the policy enables
        // counting.
        if (p.placement == Placement.YSCP && !p.simulated && ConfigKeys.current.adPolicy.isYscpCountEnabled()) {
            yscpCounter.incrementAndGet();
            Logger.info(StringDecoder.decode(new byte[]{}, "") + yscpCounter.get() + StringDecoder.decode(new byte[]{}, "") + ConfigKeys.current.adPolicy.yscpInterval);
            // With an interval of 3, counts 3, 6, 9… each put an extra entry at the head of the
            // deque. The place being counted is already being built, so that extra entry runs
            // right after it.
            if (yscpCounter.get() % ConfigKeys.current.adPolicy.yscpInterval == 0) {
                enqueueFirst(Entry.create(StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }

    /* ---------- 公开 API ---------- */
    public void enqueue(Entry e) {
        pending.offerLast(e);
        // While a chain is running, drain does nothing. The new entry then waits until the current
        // place finishes and runNext polls it.
        drain();
    }

    public void enqueueFirst(Entry e) {
        pending.offerFirst(e);
        drain();
    }

    public void enqueueAll(SpecList list) {
        pending.addAll(list.getEntries());
        drain();
    }

    /**
     * Shares the instance monitor with runNext, so checking and setting running cannot interleave
     * with a poll.
     */
    public synchronized void drain() {
        Logger.debug(StringDecoder.decode(new byte[]{}, "") + running);
        if (!running) {
            running = true;
            runNext();
        }
    }

    /* ---------- 核心飞轮 ---------- */
    private synchronized void runNext() {
        // When the app is hidden, running stays true and the entry stays queued. delayCallback
        // resumes the chain on foreground.
        if (!AppManager.isVisible()) {
            AppManager.addListener(delayCallback);
            return;
        }
        Entry next = pending.pollFirst();
        if (next == null) {
            Logger.info(StringDecoder.decode(new byte[]{}, ""));
            running = false;
            return;
        }
        Logger.info(StringDecoder.decode(new byte[]{}, "") + next.label);

        // Returns at once. The load happens later on the executor, and entry.number is the delay
        // in milliseconds.
        TaskExecutor.scheduleMillis(() -> loadRequest(next), next.number);
    }

    /* ---------- 真正加载 ---------- */
    private void loadRequest(Entry entry) {
        Place place = createPlace(entry);
        countYscp(place);
        // The listener is attached before start so that completion or error from the place reaches
        // runNext.
        place.setListener(placeListener);
        entry.stats.lastAccess = System.currentTimeMillis();
        currentRequest = entry;
        // lastAccess is stamped first, so the next same-name cooldown check measures from this
        // load.
        cache.put(entry.name, entry.stats);
        place.start();

    }


    public Place createPlace(Entry entry) {
        String name = entry.name;
        // 按名称选择广告位类型
        int index;
        // The hashCode switch narrows the choice, and each equals call confirms the exact name, so
        // a colliding name gets index -1.
        switch (name.hashCode()) {
            case -1509663536:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case -1509663505:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case -1509663292:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 445071650:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 912320521:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                // Cases 0, 1 and 2 each take a banner pool item, which may be null. The tracked
                // event differs for null, and a YscpPlace is returned either way. Case 2 differs
                // only by the extra true flag.
                if (ConfigKeys.current.adPolicy.isYscpEnabled()) {
                    TemplateAdWrapper n = (TemplateAdWrapper) BannerAdPool.getInstance().tryAcquire();
                    AppManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + (n == null ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "")));
                    return new YscpPlace(n, new CenterNativeRenderer());
                }
                break;
            case 1:
                // This case needs both the base YSCP flag and the extra flag.
                if (ConfigKeys.current.adPolicy.isYscpEnabled()
                        && ConfigKeys.current.adPolicy.isYscpExtraEnabled()) {
                    TemplateAdWrapper n1 = (TemplateAdWrapper) BannerAdPool.getInstance().tryAcquire();
                    AppManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + (n1 == null ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "")));
                    return new YscpPlace(n1, new CenterNativeRenderer());
                }
                break;
            case 2:
                if (ConfigKeys.current.adPolicy.isYscpEnabled()) {
                    TemplateAdWrapper n2 = (TemplateAdWrapper) BannerAdPool.getInstance().tryAcquire();
                    AppManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + (n2 == null ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "")));
                    return new YscpPlace(n2, new CenterNativeRenderer(), true);
                }
                break;
            case 3:
                // A request too close to the last one with the same name gets a NullPlace instead
                // of an interstitial.
                if (!passesCooldown(entry)) return new NullPlace();
                InterstitialWrapper w = (InterstitialWrapper) RewardAdPool.getInstance().tryAcquire();
                AppManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + (w == null ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "")));
                return new WrapperPlace(w, new InterstitialRenderer(), true);
            case 4:
                // This case has no policy or cooldown gate and always returns a JlPlace, even when
                // the pool item is null.
                MiRewardVideoWrapper x = (MiRewardVideoWrapper) BannerPreloadAdPool.getInstance().tryAcquire();
                AppManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + (x == null ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "")));
                return new JlPlace(x, new DefaultRewardVideoRenderer());
            default:
                break;
        }
        // Reached for unknown names and for YSCP cases whose policy flags are off.
        return new NonePlace();
    }
}
