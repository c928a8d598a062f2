package com.jaltalor.analysis;

/** What happened at an ad place. */
public enum PlaceState {
    SHOW_SUCCESS, SHOW_FAIL, CLICK
}
