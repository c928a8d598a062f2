/*
 * Singleton pool of InterstitialWrapper ads that aims for three pooled or pending wrappers, starts
 * each needed load at once and keeps only wrappers whose isValid() returns true.
 */
package com.jaltalor.ad.pool;

import com.StringDecoder;
import com.jaltalor.ad.wrapper.InterstitialWrapper;

public class RewardAdPool extends AbstractAdPool<InterstitialWrapper> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private final static RewardAdPool INSTANCE = new RewardAdPool();

    @Override
    protected InterstitialWrapper createAd(String s) {
        return newWrapper(s);
    }

    private RewardAdPool() {
        // Interval 0 gives zero delay, so each refill task is submitted to the executor directly.
        super(StringDecoder.decode(new byte[]{},
                ""), 3, 0, 7, 0);
    }

    public static RewardAdPool getInstance() {
        return INSTANCE;
    }

    protected InterstitialWrapper newWrapper(String adId) {
        return new InterstitialWrapper(adId);
    }

    @Override
    protected boolean shouldKeep(InterstitialWrapper wrapper) {
        return wrapper.isValid();
    }

    @Override
    protected boolean isReady(InterstitialWrapper interstitialWrapper) {
        return true;
    }
}
