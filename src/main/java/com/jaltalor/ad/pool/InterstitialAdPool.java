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
        super(StringDecoder.decode(new byte[]{}, ""), 3, 0, 3, 0);
    }

    public static InterstitialAdPool getInstance() {
        return INSTANCE;
    }

    protected MiRewardVideoWrapper newWrapper(String PlatformPlacement) {
        return new MiRewardVideoWrapper(PlatformPlacement);
    }

    @Override
    protected boolean shouldKeep(MiRewardVideoWrapper mape) {
        return mape.isValid();
    }

    @Override
    protected boolean isReady(MiRewardVideoWrapper miRewardVideoWrapper) {
        return true;
    }
}
