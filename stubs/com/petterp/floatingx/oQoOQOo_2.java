package com.petterp.floatingx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the small replacement for the floating window library (not served), under the names the
 * app calls: installs floating views by tag and finds them again.
 */
public final class oQoOQOo_2 {
    private static final Map<String, FxControl> controls = new ConcurrentHashMap<>();

    private oQoOQOo_2() {
    }

    /** Installs a floating view, in place of any with the same tag. */
    public static FxControl oQoOQOo(com.petterp.floatingx.assist.helper.oQoOQOo_2 helper) {
        FxControl old = controls.get(helper.tag);
        if (old != null) {
            old.Oo0QOOQ();
        }
        FxControl control = new FxControl(helper);
        controls.put(helper.tag, control);
        return control;
    }

    /** Whether a view is installed under the tag. */
    public static boolean O0oO00o(String tag) {
        return controls.containsKey(tag);
    }

    /** The view installed under the tag. */
    public static FxControl oQoOQOo(String tag) {
        return controls.get(tag);
    }

    static void remove(String tag, FxControl control) {
        controls.remove(tag, control);
    }
}
