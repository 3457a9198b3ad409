/*
 * Stand-in for JPush (cn.jpush.*), a library that can't be had here: the push service it reaches is
 * not available. Start-up does nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
