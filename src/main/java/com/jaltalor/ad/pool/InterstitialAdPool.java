/*
 * Singleton pool of MiRewardVideoWrapper ads that aims for three pooled or pending wrappers and
 * keeps only those whose isValid() returns true; isReady always returns true.
 */
package com.jaltalor.ad.pool;

import com.StringDecoder;
import com.jaltalor.ad.wrapper.MiRewardVideoWrapper;

public class InterstitialAdPool extends AbstractAdPool<MiRewardVideoWrapper> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private final static InterstitialAdPool INSTANCE = new InterstitialAdPool();

    @Override
    protected MiRewardVideoWrapper createAd(String s) {
        return newWrapper(s);
    }

    private InterstitialAdPool() {
        // Interval 0 means that a shortfall of three starts three loads immediately.
        super(StringDecoder.decode(new byte[]{}, ""), 3, 0, 3, 0);
    }

    public static InterstitialAdPool getInstance() {
        return INSTANCE;
    }

    protected MiRewardVideoWrapper newWrapper(String adId) {
        return new MiRewardVideoWrapper(adId);
    }

    @Override
    protected boolean shouldKeep(MiRewardVideoWrapper wrapper) {
        return wrapper.isValid();
    }

    @Override
    protected boolean isReady(MiRewardVideoWrapper miRewardVideoWrapper) {
        return true;
    }
}
