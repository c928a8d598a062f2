/* Stand-in for the ad mediation SDK, not the SDK itself: the behaviour that its loaders and ads share. */
package com.xiaomi.ad.mediation;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandIn {
    private StandIn() {
    }

    /** Answers on the main thread: loaded for a non-empty ad unit id, else failed with an error. */
    public static void answer(String adUnitId, Runnable loaded, Consumer<MMAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new MMAdError(1));
            } else {
                loaded.run();
            }
        });
    }

    /** Puts a placeholder into the container: clicking its word clicks the ad, its mark removes it and closes the ad. */
    public static View place(ViewGroup container, Runnable click, Runnable close) {
        LinearLayout layout = new LinearLayout(container.getContext());
        TextView word = new TextView(container.getContext());
        word.setText("AD");
        word.setBackgroundColor(Color.LTGRAY);
        word.setOnClickListener(v -> click.run());
        TextView mark = new TextView(container.getContext());
        mark.setText("X");
        mark.setOnClickListener(v -> {
            container.removeView(layout);
            close.run();
        });
        layout.addView(word);
        layout.addView(mark);
        container.addView(layout);
        return layout;
    }

    public abstract static class Loader {
        protected final String adUnitId;

        protected Loader(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public void onCreate() {
        }
    }

    /** An ad whose DSP name and weight are its ad unit id. */
    public abstract static class Ad {
        private final String adUnitId;
        private View view;

        protected Ad(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public String getDspName() {
            return adUnitId;
        }

        public String getWeight() {
            return adUnitId;
        }

        protected void put(ViewGroup container, Runnable click, Runnable close) {
            view = place(container, click, close);
        }

        /** Removes the ad's placeholder. */
        public void destroy() {
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
    }
}
