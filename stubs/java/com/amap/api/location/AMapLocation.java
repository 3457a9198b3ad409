/*
 * Stand-in for AMap location (com.amap.api.location.*), a library that can't be had here: it needs a
 * device's location service. The city comes from the system property xwzx.city.
 */
package com.amap.api.location;

/** A located position; only the city is known here. */
public class AMapLocation {
    private final String city;

    AMapLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
