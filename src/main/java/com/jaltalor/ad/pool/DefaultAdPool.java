/*
 * Singleton source rotator for TemplateAdWrapper2 that declares no pool or refill logic of its
 * own; it only passes its tag up and builds a wrapper for a given source id when createAd is
 * called.
 */
package com.jaltalor.ad.pool;

import com.StringDecoder;
import com.jaltalor.ad.wrapper.TemplateAdWrapper2;

public class DefaultAdPool extends AdSourceRotator<TemplateAdWrapper2> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private final static DefaultAdPool INSTANCE = new DefaultAdPool();

    @Override
    protected TemplateAdWrapper2 createAd(String o) {
        return newWrapper(o);
    }

    private DefaultAdPool() {
        super(StringDecoder.decode(new byte[]{}, ""));
    }

    public static DefaultAdPool getInstance() {
        return INSTANCE;
    }

    protected TemplateAdWrapper2 newWrapper(String adId) {
        return new TemplateAdWrapper2(adId);
    }
}
