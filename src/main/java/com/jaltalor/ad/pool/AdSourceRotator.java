/*
 * Keeps a list of ad unit ids and hands them out in turn through nextSource; subclasses turn one
 * id into an ad with createAd.
 */
package com.jaltalor.ad.pool;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out its ad unit ids in turn and makes the ad for one. */
public abstract class AdSourceRotator<T> {
    protected final String tag;
    private volatile String[] sources = new String[0];
    private final AtomicInteger next = new AtomicInteger();

    protected AdSourceRotator(String tag) {
        this.tag = tag;
    }

    public void setSources(String[] sources) {
        // The array is cloned so later changes by the caller do not reach the rotator, and the
        // turn restarts at the first id.
        this.sources = sources == null ? new String[0] : sources.clone();
        next.set(0);
    }

    public boolean isEmpty() {
        return sources.length == 0;
    }

    protected String nextSource() {
        String[] current = sources;
        // floorMod keeps the index in range after the counter overflows: with three ids, a counter
        // of -1 gives index 2. With no ids it throws ArithmeticException.
        return current[Math.floorMod(next.getAndIncrement(), current.length)];
    }

    protected abstract T createAd(String source);
}
