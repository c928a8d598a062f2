package com.jaltalor.ad.place;

import com.jaltalor.ad.Placement;

/*
 *  空广告
 */
public class NonePlace extends Place {
    public NonePlace() {
        super(Placement.NONE, -1, false);
    }

    @Override
    public void show() {
        listener.onComplete(this);
    }

    @Override
    public void close() {

    }
}
