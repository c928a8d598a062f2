/*
 * Singleton pool of TemplateAdWrapper banners that aims for five pooled or pending wrappers,
 * starts every load at once (interval 0) and pools only wrappers whose isValid() is true. Because
 * isReady always returns true, tryAcquire hands out the oldest pooled wrapper.
 */
package com.jaltalor.ad.pool;

import com.StringDecoder;
import com.jaltalor.ad.wrapper.TemplateAdWrapper;

public class BannerAdPool extends AbstractAdPool<TemplateAdWrapper> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created eagerly when the class is initialised.
     */
    private final static BannerAdPool INSTANCE = new BannerAdPool();

    @Override
    protected TemplateAdWrapper createAd(String s) {
        return newWrapper(s);
    }

    private BannerAdPool() {
        super(StringDecoder.decode(new byte[]{}, ""), 5,
                0, 5, 0);
    }

    public static BannerAdPool getInstance() {
        return INSTANCE;
    }

    protected TemplateAdWrapper newWrapper(String adId) {
        return new TemplateAdWrapper(adId);
    }

    @Override
    protected boolean shouldKeep(TemplateAdWrapper wrapper) {
        return wrapper.isValid();
    }

    @Override
    protected boolean isReady(TemplateAdWrapper templateAdWrapper) {
        return true;
    }
}
