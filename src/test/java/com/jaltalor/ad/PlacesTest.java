/*
 * Runs each kind of place with a wrapper and a renderer inside a freshly set-up AActivity and
 * clicks the shown ad's views. It then checks both the screen, through overlay visibility and
 * child counts, and the order of the events the shared listener recorded. Failure cases pass a
 * null wrapper, an empty id or no current activity and expect the matching Place.Error; the reward
 * and interstitial failures must also start XActivity. The splash test uses its own wrapper
 * listener, since SplashAdWrapper is driven there without a place.
 */
package com.jaltalor.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.jaltalor.ad.place.HfPlace;
import com.jaltalor.ad.place.InterstitialPlace;
import com.jaltalor.ad.place.JlPlace;
import com.jaltalor.ad.place.LoadShowPlace;
import com.jaltalor.ad.place.Place;
import com.jaltalor.ad.place.WrapperPlace;
import com.jaltalor.ad.place.XftbPlace;
import com.jaltalor.ad.place.YscpPlace;
import com.jaltalor.ad.render.BannerRender;
import com.jaltalor.ad.render.CenterNativeRenderer;
import com.jaltalor.ad.render.DefaultInterstitialRenderer;
import com.jaltalor.ad.render.DefaultRewardVideoRenderer;
import com.jaltalor.ad.render.RetryInterstitialRenderer;
import com.jaltalor.ad.render.RewardVideoRenderer;
import com.jaltalor.ad.render.TemplateRenderer;
import com.jaltalor.ad.render.TopNativeRenderer;
import com.jaltalor.ad.render.ViewAdRenderer;
import com.jaltalor.ad.wrapper.AdWrapper;
import com.jaltalor.ad.wrapper.BannerWrapper;
import com.jaltalor.ad.wrapper.InterstitialWrapper;
import com.jaltalor.ad.wrapper.MiInterstitialWrapper;
import com.jaltalor.ad.wrapper.MiRewardVideoWrapper;
import com.jaltalor.ad.wrapper.SplashAdWrapper;
import com.jaltalor.ad.wrapper.TemplateAdWrapper;
import com.jaltalor.ad.wrapper.TemplateAdWrapper2;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.game.AActivity;
import com.jaltalor.game.App;
import com.jaltalor.game.XActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import app.resources.AppResources;

/** Each kind of ad shows in AActivity's overlay, is clicked and closes, and its failures reach the place's listener. */
public class PlacesTest extends AdTestBase {
    private AActivity activity;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume before each test.
        activity = Robolectric.buildActivity(AActivity.class).setup().get();
    }

    private static int visibility(int viewId) {
        // The view is looked up from AppManager's current view, so it is found in the window of
        // whichever activity is current.
        return AppManager.getCurrentView().findViewById(viewId).getVisibility();
    }

    private void assertXActivityStarted() {
        // getNextStartedActivity returns the earliest start not yet consumed, so this checks the
        // first activity started from the test activity.
        assertEquals(XActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void clickAndClose() {
        click("AD");
        click("X");
    }

    @Test
    public void yscpShowsInTheCentreAndAClickClosesIt() throws Exception {
        // loaded waits until the template ad has loaded, so the place has an ad to show as soon as
        // it runs.
        run(new YscpPlace(loaded(new TemplateAdWrapper("yscp")), new CenterNativeRenderer()));
        assertEquals(View.VISIBLE, visibility(AppResources.ViewIds.centerAdOverlay));
        click("AD");
        assertEquals(View.GONE, visibility(AppResources.ViewIds.centerAdOverlay));
        // A null wrapper fails with NULL. The events list then holds the first run's finish
        // followed by this error.
        run(new YscpPlace(null, new CenterNativeRenderer()));
        assertEquals(List.of("finished", Place.Error.NULL), events);
    }

    @Test
    public void topNativeRendererClosesItselfAfterItsDelay() throws Exception {
        run(new YscpPlace(loaded(new TemplateAdWrapper("top")), new TopNativeRenderer()));
        assertEquals(View.VISIBLE, visibility(AppResources.ViewIds.topAdContainer));
        // Five seconds of looper time pass without any click. The renderer's own timer hides the
        // container and completes the place.
        idle(Duration.ofSeconds(5));
        assertEquals(View.GONE, visibility(AppResources.ViewIds.topAdContainer));
        assertEquals(List.of("finished"), events);
    }

    @Test
    public void jlRewardSetsTheGameDataAndItsFailureOpensXActivity() throws Exception {
        run(new JlPlace(loaded(new MiRewardVideoWrapper("jl")), new DefaultRewardVideoRenderer(), true));
        clickAndClose();
        // A finished reward run with the extra true argument leaves 0 under game data key 200.
        assertEquals(Integer.valueOf(0), App.getInstance().getData(200));
        // A null wrapper, built without the third argument, fails with NULL and opens XActivity.
        run(new JlPlace(null, new DefaultRewardVideoRenderer()));
        assertEquals(List.of("click", "finished", Place.Error.NULL), events);
        assertXActivityStarted();
    }

    @Test
    public void hfBannerShowsAtTheBottomAndAnEmptyIdFailsItsLoad() {
        ViewGroup root = (ViewGroup) AppManager.getCurrentView();
        int children = root.getChildCount();
        run(new HfPlace(new BannerWrapper("hf"), new BannerRender(), 0));
        // The banner is added as one more child of the current root view and removed on close, so
        // the count goes up by one and back.
        assertEquals(children + 1, root.getChildCount());
        clickAndClose();
        assertEquals(children, root.getChildCount());
        // An empty id makes the load fail, which is reported as LOAD.
        run(new HfPlace(new BannerWrapper(""), new BannerRender(), 0));
        // The expected order has the banner place finishing before its click, with no further
        // event on close.
        assertEquals(List.of("finished", "click", Place.Error.LOAD), events);
    }

    @Test
    public void xftbShowsInTheFloatingWindow() {
        run(new XftbPlace(new TemplateAdWrapper2("xftb"), new TemplateRenderer()));
        clickAndClose();
        // As with the banner, the floating ad reports its finish before the click.
        assertEquals(List.of("finished", "click"), events);
    }

    @Test
    public void loadShowPlaceShowsAnInterstitialAndAShowFailureReachesItsListener() {
        run(new LoadShowPlace(new MiInterstitialWrapper("qp"), new DefaultInterstitialRenderer()));
        clickAndClose();
        // With no current activity the interstitial cannot show, so the second run fails with
        // SHOW.
        AppManager.clearCurrentActivity();
        run(new LoadShowPlace(new MiInterstitialWrapper("qp"), new DefaultInterstitialRenderer()));
        assertEquals(List.of("click", "finished", Place.Error.SHOW), events);
    }

    @Test
    public void wrapperPlaceFinishesOnceThoughTheRetryRendererDismissesAfterItsDelay() throws Exception {
        run(new WrapperPlace(loaded(new InterstitialWrapper("cp")), new RetryInterstitialRenderer(), false));
        clickAndClose();
        // Two more seconds let the retry renderer's delayed dismissal run, yet events must still
        // hold a single finish.
        idle(Duration.ofSeconds(2));
        assertEquals(List.of("click", "finished"), events);
    }

    @Test
    public void interstitialPlaceFinishesTheGameOnClick() throws Exception {
        run(new InterstitialPlace(loaded(new MiRewardVideoWrapper("jg")), new RewardVideoRenderer(), false, true));
        clickAndClose();
        // As with JlPlace, the finished run leaves 0 under game data key 200.
        assertEquals(Integer.valueOf(0), App.getInstance().getData(200));
        run(new InterstitialPlace(null, new RewardVideoRenderer()));
        assertEquals(List.of("click", "finished", Place.Error.NULL), events);
        assertXActivityStarted();
    }

    @Test
    public void splashShowsInItsViewAndAnEmptyIdFailsToShow() {
        AdWrapper.AdWrapperListener wrapperListener = new AdWrapper.AdWrapperListener() {
            @Override
            public void onShown(String adId) {
                events.add("shown");
            }

            @Override
            public void onClicked(String adId) {
                events.add("click");
            }

            @Override
            public void onClosed(String adId) {
                events.add("closed");
            }

            @Override
            public void onShowFailed(String adId) {
                events.add("failed");
            }
        };
        // One listener records both runs. The real id shows, is clicked and is closed, while the
        // empty id fails to show even though the container still becomes visible.
        for (String adId : new String[]{"splash", ""}) {
            SplashAdWrapper splash = new SplashAdWrapper(adId);
            splash.setContainer(new ViewAdRenderer());
            splash.setListener(wrapperListener);
            splash.load();
            splash.show();
            idle(Duration.ZERO);
            assertEquals(View.VISIBLE, visibility(AppResources.ViewIds.viewAdContainer));
            // Only a splash that has shown has AD and X views to click.
            if (!adId.isEmpty()) {
                clickAndClose();
            }
        }
        assertEquals(List.of("shown", "click", "closed", "failed"), events);
    }
}
