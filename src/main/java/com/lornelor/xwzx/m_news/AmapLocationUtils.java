package com.lornelor.xwzx.m_news;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Wraps the AMap location client: one location request at a time, its result handed to the
 * listener given to startLocation.
 */
public class AmapLocationUtils {
    private final AMapLocationClient locationClient;

    public AmapLocationUtils(Context context) {
        locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
    }

    public void startLocation(AMapLocationListener listener) {
        locationClient.setLocationListener(listener);
        locationClient.startLocation();
    }

    public void destroyLocation() {
        locationClient.stopLocation();
        locationClient.onDestroy();
    }
}
