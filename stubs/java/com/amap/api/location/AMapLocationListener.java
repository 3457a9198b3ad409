/*
 * Stand-in for AMap location (com.amap.api.location.*), a library that can't be had here: it needs a
 * device's location service. The city comes from the system property xwzx.city.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
