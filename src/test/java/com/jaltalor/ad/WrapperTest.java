package com.jaltalor.ad;

import static org.junit.Assert.assertEquals;

import com.jaltalor.ad.render.TemplateRenderer;
import com.jaltalor.ad.render.ViewAdRenderer;
import com.jaltalor.ad.wrapper.AdWrapper;
import com.jaltalor.ad.wrapper.BannerWrapper;
import com.jaltalor.ad.wrapper.MiRewardVideoWrapper;
import com.jaltalor.ad.wrapper.SplashAdWrapper;
import com.jaltalor.ad.wrapper.TemplateAdWrapper;
import com.jaltalor.ad.wrapper.TemplateAdWrapper2;
import com.jaltalor.game.AActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

/** A wrapper destroyed while the SDK or the main thread still owes it an answer. */
public class WrapperTest extends AdTestBase {
    @Test
    public void aWrapperDestroyedBeforeTheSdkAnswersOrItsRenderRunsStaysDestroyed() throws Exception {
        Robolectric.buildActivity(AActivity.class).setup();
        for (AdWrapper wrapper : new AdWrapper[]{new MiRewardVideoWrapper("jl"), new TemplateAdWrapper("yscp"),
                new BannerWrapper("hf"), new TemplateAdWrapper2("xftb")}) {
            wrapper.setLoadCallback(new AdWrapper.AdWrapperCallback() {
                @Override
                public void onLoaded(String adId) {
                    events.add(adId);
                }
            });
            wrapper.load();
            wrapper.destroy();
        }
        SplashAdWrapper splash = new SplashAdWrapper("splash");
        splash.setContainer(new ViewAdRenderer());
        splash.load();
        splash.show();
        splash.destroy();
        TemplateAdWrapper nativeAd = loaded(new TemplateAdWrapper("yscp"));
        TemplateAdWrapper2 template = loaded(new TemplateAdWrapper2("xftb"));
        template.setRenderer(new TemplateRenderer());
        // shown from an SDK thread, so the render is posted to the main thread
        Thread sdkThread = new Thread(() -> {
            nativeAd.show();
            template.show();
        });
        sdkThread.start();
        sdkThread.join();
        nativeAd.destroy();
        template.destroy();
        idle(Duration.ZERO);
        assertEquals(List.of(), events);
    }
}
