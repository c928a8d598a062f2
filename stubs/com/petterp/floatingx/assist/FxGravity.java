package com.petterp.floatingx.assist;

import android.view.Gravity;

/**
 * Part of the small replacement for the floating window library (not served): where on the screen a
 * floating view stands.
 */
public enum FxGravity {
    RIGHT_CENTER(Gravity.END | Gravity.CENTER_VERTICAL);

    public final int gravity;

    FxGravity(int gravity) {
        this.gravity = gravity;
    }
}
