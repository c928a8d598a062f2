package com.jaltalor.ad;

/** The kinds of ad place. */
public enum Placement {
    JG, HF, QP, JL, XFTB, YSCP, NONE
}
