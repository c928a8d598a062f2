package com.jaltalor.codec;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Removes every child of the view, where it has any. */
    public static void clearChildren(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Clips the view to a rectangle with rounded corners of the given radius in dp. */
    public static void setRoundedCorners(View view, float radiusDp) {
        if (view == null) {
            return;
        }
        float radius = AdUtils.dpToPx(view.getContext(), radiusDp);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
