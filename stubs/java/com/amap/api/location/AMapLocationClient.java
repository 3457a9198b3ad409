/*
 * Stand-in for AMap location (com.amap.api.location.*), a library that can't be had here: it needs a
 * device's location service. The city comes from the system property xwzx.city.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * startLocation reports the city in the system property {@code xwzx.city} to the listener on the
 * main thread, once, or every interval when the option is not "once"; nothing while the property
 * is unset. stopLocation and onDestroy stop the reports.
 */
public class AMapLocationClient {
    public static final String CITY_PROPERTY = "xwzx.city";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            String city = System.getProperty(CITY_PROPERTY);
            if (city != null && !city.isEmpty() && listener != null) {
                listener.onLocationChanged(new AMapLocation(city));
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                mainHandler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(report);
        started = true;
        mainHandler.post(report);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
