package com.jaltalor.analysis;

/** The ad places that report. */
public enum PlaceName {
    JG, YS, JL
}
