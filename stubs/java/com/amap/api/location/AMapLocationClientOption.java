/*
 * Stand-in for AMap location (com.amap.api.location.*), a library that can't be had here: it needs a
 * device's location service. The city comes from the system property xwzx.city.
 */
package com.amap.api.location;

/**
 * Location options. Only onceLocation changes anything here (a single answer); the other options
 * are accepted for a plain wrapper's sake.
 */
public class AMapLocationClientOption {
    private boolean onceLocation;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    long getInterval() {
        return interval;
    }

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }
}
