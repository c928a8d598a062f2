/*
 * Base for the ad tests under Robolectric. The shared listener appends "finished", the error or
 * "click" to events in arrival order, so a test compares events with a single expected list. idle,
 * until and await advance the main looper while letting background threads work. loaded waits for
 * a wrapper's load callback, run starts a place with the listener, and click finds a TextView by
 * its text in the current activity's window and clicks it.
 */
package com.jaltalor.ad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalor.ad.place.Place;
import com.jaltalor.ad.wrapper.AdWrapper;
import com.jaltalor.emulator.AppManager;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Runs the main looper for the ad tests and records what reaches a place's listener. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected final List<Object> events = new CopyOnWriteArrayList<>();
    protected final Place.PlaceListener listener = new Place.PlaceListener() {
        @Override
        public void onComplete(Place place) {
            events.add("finished");
        }

        @Override
        public void onError(Place place, Place.Error error) {
            events.add(error);
        }

        @Override
        public void onClicked(Place place) {
            events.add("click");
        }
    };

    protected static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper in steps of the given length, letting the background pool work, until the condition holds. */
    protected static void until(BooleanSupplier done, Duration step) throws InterruptedException {
        // The limit is ten seconds of wall time, not looper time. Once it passes, the assertion
        // below fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the main looper's clock on by step and runs what became due. It
            // then sleeps 5 ms so pool threads can post their results.
            idle(step);
            Thread.sleep(5);
        }
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        // With a zero step, only main-looper work that is already due runs, and the looper's clock
        // does not move.
        until(done, Duration.ZERO);
    }

    protected static <T extends AdWrapper> T loaded(T wrapper) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // The callback is set before load, so a load that completes at once still sets done.
        wrapper.setLoadCallback(new AdWrapper.AdWrapperCallback() {
            @Override
            public void onLoaded(String adId) {
                done.set(true);
            }
        });
        wrapper.load();
        await(done::get);
        return wrapper;
    }

    protected void run(Place place) {
        place.setListener(listener);
        place.start();
        // Running the work that start posted to the main looper lets a test check the screen right
        // after run.
        idle(Duration.ZERO);
    }

    /** Clicks the view that shows the text, in the current activity's window. */
    protected static void click(String text) {
        View view = find(AppManager.getCurrentView().getRootView(), text);
        assertNotNull(text, view);
        view.performClick();
        idle(Duration.ZERO);
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters even when the text is not a String, such as a
        // spanned text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search goes depth first in child order, and the first match wins. If the same text
        // appears twice, the view earlier in the tree is clicked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
