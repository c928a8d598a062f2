package com.petterp.floatingx.assist;

/**
 * Part of the small replacement for the floating window library (not served): where a floating view
 * lives. APP: over whichever of the app's activities is in front.
 */
public enum FxScopeType {
    APP
}
