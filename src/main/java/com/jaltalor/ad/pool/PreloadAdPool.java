/*
 * Singleton source rotator producing SplashAdWrapper instances; it declares no pool or refill
 * logic and only builds a wrapper for a source id in createAd.
 */
package com.jaltalor.ad.pool;

import com.StringDecoder;
import com.jaltalor.ad.wrapper.SplashAdWrapper;

public class PreloadAdPool extends AdSourceRotator<SplashAdWrapper> {
    private static final String TAG = StringDecoder.decode(new byte[]{},
            "");

    private final static PreloadAdPool INSTANCE = new PreloadAdPool();

    @Override
    protected SplashAdWrapper createAd(String o) {
        return newWrapper(o);
    }

    private PreloadAdPool() {
        super(StringDecoder.decode(new byte[]{}, ""));
    }

    public static PreloadAdPool getInstance() {
        return INSTANCE;
    }

    protected SplashAdWrapper newWrapper(String adId) {
        return new SplashAdWrapper(adId);
    }
}
