/*
 * Stand-in for Umeng analytics (com.umeng.*), a library that can't be had here: the analytics
 * service it reports to is not available. Records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
