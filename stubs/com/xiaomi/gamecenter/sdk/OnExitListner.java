package com.xiaomi.gamecenter.sdk;

/** Plain stand-in for the game centre sign-in SDK: the answer to an exit. */
public interface OnExitListner {
    void onExit(int code);
}
