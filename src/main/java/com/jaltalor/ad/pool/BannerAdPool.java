package com.jaltalor.ad.pool;

import com.StringDecoder;
import com.jaltalor.ad.wrapper.TemplateAdWrapper;

public class BannerAdPool extends AbstractAdPool<TemplateAdWrapper> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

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

    protected TemplateAdWrapper newWrapper(String PlatformPlacement) {
        return new TemplateAdWrapper(PlatformPlacement);
    }

    @Override
    protected boolean shouldKeep(TemplateAdWrapper mape) {
        return mape.isValid();
    }

    @Override
    protected boolean isReady(TemplateAdWrapper templateAdWrapper) {
        return true;
    }
}
