package com.lornelor.xwzx.pysh;

import android.content.Context;

import com.lornelor.xwzx.MyApp;

/**
 * Access to the running Application for helpers that are called without a Context, and dp
 * conversion.
 */
public class UIUtils {

    /**
     * The running Application: MyApp sets itself first thing in onCreate, before any of its
     * start-up work, so it can be read from the start-up threads too.
     */
    public static Context getContext() {
        return MyApp.myApp;
    }

    public static int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
