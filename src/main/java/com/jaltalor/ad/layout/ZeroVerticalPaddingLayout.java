package com.jaltalor.ad.layout;

import android.content.Context;
import android.widget.FrameLayout;

/** A frame that keeps its side padding and drops any top or bottom padding. */
public class ZeroVerticalPaddingLayout extends FrameLayout {
    public ZeroVerticalPaddingLayout(Context context) {
        super(context);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, 0, right, 0);
    }
}
