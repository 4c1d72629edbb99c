package com.prinomex.bean;

/**
 * Records the time of creation, in milliseconds, in time.
 */
public class XYQLastReadPosition {

    public long time;

    public XYQLastReadPosition() {
        time = System.currentTimeMillis();
    }
}
