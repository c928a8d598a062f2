package com.petterp.floatingx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.petterp.floatingx.assist.helper.oQoOQOo_2;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Part of the small replacement for the floating window library (not served), under the names the
 * app calls: one installed floating view. Shown, it stands over the app's activity in front, and
 * moves to each activity that comes to the front.
 */
public final class FxControl {
    private static final Set<FxControl> shown = new CopyOnWriteArraySet<>();
    private static Application trackedApp;
    private static Activity front;

    private final oQoOQOo_2 helper;
    private View view;

    FxControl(oQoOQOo_2 helper) {
        this.helper = helper;
        track((Application) helper.context);
    }

    /** Shows the view. */
    public void Q00O00Q() {
        if (view == null) {
            view = LayoutInflater.from(helper.context).inflate(helper.layoutId, null);
        }
        shown.add(this);
        attach();
        log("show");
    }

    /** The view, once shown. */
    public View ooQQQoO() {
        return view;
    }

    /** Removes the view and forgets its tag. */
    public void Oo0QOOQ() {
        shown.remove(this);
        detach();
        view = null;
        com.petterp.floatingx.oQoOQOo_2.remove(helper.tag, this);
        log("cancel");
    }

    private void attach() {
        if (front == null || view == null) {
            return;
        }
        detach();
        int margin = helper.edgeAdsorption ? Math.round(helper.edgeOffset) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, helper.gravity.gravity);
        params.setMargins(margin, margin, margin, margin);
        view.setTranslationX(helper.offsetX);
        view.setTranslationY(helper.offsetY);
        ((ViewGroup) front.findViewById(android.R.id.content)).addView(view, params);
    }

    private void detach() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void log(String what) {
        if (helper.enableLog) {
            Log.d("FloatingView", what + " " + helper.tag);
        }
    }

    private static void track(Application app) {
        if (app == trackedApp) {
            return;
        }
        trackedApp = app;
        front = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostResumed(Activity activity) {
                onActivityResumed(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (front != activity) {
                    front = activity;
                    for (FxControl control : shown) {
                        control.attach();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (front == activity) {
                    front = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
