/*
 * Singleton pool of MiRewardVideoWrapper ads that aims for three pooled or pending wrappers, keeps
 * every loaded wrapper and treats each as ready, since shouldKeep and isReady both return true.
 */
package com.jaltalor.ad.pool;

import com.StringDecoder;
import com.jaltalor.ad.wrapper.MiRewardVideoWrapper;

public class BannerPreloadAdPool extends AbstractAdPool<MiRewardVideoWrapper> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private final static BannerPreloadAdPool INSTANCE = new BannerPreloadAdPool();

    @Override
    protected MiRewardVideoWrapper createAd(String s) {
        return newWrapper(s);
    }

    private BannerPreloadAdPool() {
        // With interval 2, refilling three slots from an idle state starts loads after 0, 2 and 4
        // seconds instead of all at once.
        super(StringDecoder.decode(new byte[]{}, ""), 3, 0, 9, 2);
    }

    public static BannerPreloadAdPool getInstance() {
        return INSTANCE;
    }

    protected MiRewardVideoWrapper newWrapper(String adId) {
        return new MiRewardVideoWrapper(adId);
    }

    @Override
    protected boolean shouldKeep(MiRewardVideoWrapper wrapper) {
        return true;
    }

    @Override
    protected boolean isReady(MiRewardVideoWrapper miRewardVideoWrapper) {
        return true;
    }
}
