package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the game engine's player view: an empty dark frame where the engine would draw
 * the game, which holds the views that the app adds over it.
 */
public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 60, 40));
    }

    public void addViewToPlayer(View view, boolean requestLayout) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (requestLayout) {
            requestLayout();
        }
    }

    public void removeViewFromPlayer(View view) {
        removeView(view);
    }
}
