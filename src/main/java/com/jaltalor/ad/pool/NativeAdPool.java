/*
 * Singleton source rotator producing BannerWrapper instances; unlike the AbstractAdPool subclasses
 * it declares no pool or refill logic and only builds a wrapper for a source id in createAd.
 */
package com.jaltalor.ad.pool;

import com.StringDecoder;
import com.jaltalor.ad.wrapper.BannerWrapper;

public class NativeAdPool extends AdSourceRotator<BannerWrapper> {
    private static final String TAG = StringDecoder.decode(new byte[]{},
            "");

    private final static NativeAdPool INSTANCE = new NativeAdPool();

    @Override
    protected BannerWrapper createAd(String o) {
        return newWrapper(o);
    }

    private NativeAdPool() {
        super(StringDecoder.decode(new byte[]{}, ""));
    }

    public static NativeAdPool getInstance() {
        return INSTANCE;
    }

    protected BannerWrapper newWrapper(String adId) {
        return new BannerWrapper(adId);
    }
}
