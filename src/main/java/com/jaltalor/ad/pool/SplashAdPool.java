/*
 * Singleton source rotator producing MiInterstitialWrapper instances; it declares no pool or
 * refill logic and only builds a wrapper for a given source id in createAd.
 */
package com.jaltalor.ad.pool;

import com.StringDecoder;
import com.jaltalor.ad.wrapper.MiInterstitialWrapper;

public class SplashAdPool extends AdSourceRotator<MiInterstitialWrapper> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private final static SplashAdPool INSTANCE = new SplashAdPool();

    @Override
    protected MiInterstitialWrapper createAd(String o) {
        return newWrapper(o);
    }

    private SplashAdPool() {
        super(StringDecoder.decode(new byte[]{}, ""));
    }

    public static SplashAdPool getInstance() {
        return INSTANCE;
    }

    protected MiInterstitialWrapper newWrapper(String adId) {
        return new MiInterstitialWrapper(adId);
    }
}
