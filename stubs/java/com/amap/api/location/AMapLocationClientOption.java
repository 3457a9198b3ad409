/*
 * Stand-in for AMap location (com.amap.api.location.*), a library that can't be had here: it needs a
 * device's location service. The city comes from the system property xwzx.city.
 */
package com.amap.api.location;

/**
 * Location options: a single answer (onceLocation) or one every interval.
 */
public class AMapLocationClientOption {
    private boolean onceLocation;
    private long interval = 2000;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    long getInterval() {
        return interval;
    }
}
