package com.jaltalor.ad.place;

import com.jaltalor.emulator.AppManager;

/*
 *  空广告
 */
public class NullPlace extends Place {
    public NullPlace() {
        super(null, -1, false);
    }

    @Override
    public void show() {
        AppManager.launchXActivity();
        listener.onComplete(this);
    }

    @Override
    public void close() {

    }
}
