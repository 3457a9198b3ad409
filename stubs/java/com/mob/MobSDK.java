/*
 * Stand-in for ShareSDK / MobSDK (cn.sharesdk.*, com.mob.*), a library that can't be had here: the
 * sign-in and share service it reaches is not available. Start-up of the service: nothing to do.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
