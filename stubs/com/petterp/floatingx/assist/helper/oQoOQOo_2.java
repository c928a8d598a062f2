package com.petterp.floatingx.assist.helper;

import android.content.Context;

import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;

/**
 * Part of the small replacement for the floating window library (not served), under the names the
 * app calls: the settings of one app-wide floating view, made by its builder.
 */
public final class oQoOQOo_2 {
    public Context context;
    public String tag = "";
    public int layoutId;
    public FxGravity gravity = FxGravity.RIGHT_CENTER;
    public boolean edgeAdsorption;
    public float edgeOffset;
    public float offsetX;
    public float offsetY;
    public boolean enableLog;

    private oQoOQOo_2() {
    }

    /** A new builder. */
    public static oQoOQOo_3 Oo000() {
        return new oQoOQOo_3();
    }

    public static final class oQoOQOo_3 {
        private final oQoOQOo_2 helper = new oQoOQOo_2();

        /** Logs what the floating view does. */
        public oQoOQOo_3 oQoOQOo(boolean enableLog) {
            helper.enableLog = enableLog;
            return this;
        }

        /** The app's context. */
        public oQoOQOo_3 oQoOQOo(Context context) {
            helper.context = context.getApplicationContext();
            return this;
        }

        /** The tag that finds the view again. */
        public oQoOQOo_3 oQoOQOo(String tag) {
            helper.tag = tag;
            return this;
        }

        /** Keeps the view at the edge offset from the screen's edge. */
        public oQoOQOo_3 o00QO0O(boolean edgeAdsorption) {
            helper.edgeAdsorption = edgeAdsorption;
            return this;
        }

        public oQoOQOo_3 oQoOQOo(FxGravity gravity) {
            helper.gravity = gravity;
            return this;
        }

        /** The distance from the edge, in pixels. */
        public oQoOQOo_3 oQoOQOo(float edgeOffset) {
            helper.edgeOffset = edgeOffset;
            return this;
        }

        /** Shifts the view from its place, in pixels. */
        public oQoOQOo_3 oQoOQOo(float offsetX, float offsetY) {
            helper.offsetX = offsetX;
            helper.offsetY = offsetY;
            return this;
        }

        /** The layout of the view. */
        public oQoOQOo_3 oQoOQOo(int layoutId) {
            helper.layoutId = layoutId;
            return this;
        }

        /** Only the APP scope is known here. */
        public oQoOQOo_3 oQoOQOo(FxScopeType scopeType) {
            return this;
        }

        /** The settings. */
        public oQoOQOo_2 o00QO0O() {
            return helper;
        }
    }
}
