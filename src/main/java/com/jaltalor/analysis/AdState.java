package com.jaltalor.analysis;

/** What happened to one ad. */
public enum AdState {
    REQ_SUCCESS, REQ_FAIL, SHOW, SHOW_FAIL, CLICK, CLOSE
}
