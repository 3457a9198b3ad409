/*
 * Stand-in for Umeng (com.umeng.*), a library that can't be had here: the analytics and push
 * service it reaches is not available. Start-up does nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
