package com.lornelor.xwzx;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornelor.xwzx.pysh.UIUtils;

/**
 * The cached launch-screen (advertisement) config and theme config, each a JSON string as the
 * server sent it. They are kept in a preferences file of their own, reached through the
 * Application, because MyApp reads them on its worker thread before SharePreferenceU is set up.
 */
public class ThemeConfig {
    private static final String PREFS_NAME = "theme_config";
    private static final String KEY_LAUNCHER = "APP_LAUNCHER_INFO";
    private static final String KEY_THEME = "APP_THEME_INFO";

    /**
     * Returns "" when no launch config is stored.
     */
    public static String getAppAdvertismentInfo() {
        return prefs().getString(KEY_LAUNCHER, "");
    }

    public static void writeAppLauncherInfo(String json) {
        prefs().edit().putString(KEY_LAUNCHER, json).apply();
    }

    public static void deleteLaunchConfig() {
        prefs().edit().remove(KEY_LAUNCHER).apply();
    }

    /**
     * Returns "" when no theme config is stored.
     */
    public static String getAppThemeInfo() {
        return prefs().getString(KEY_THEME, "");
    }

    public static void writeAppThemeInfo(String json) {
        prefs().edit().putString(KEY_THEME, json).apply();
    }

    public static void deleteThemeConfig() {
        prefs().edit().remove(KEY_THEME).apply();
    }

    private static SharedPreferences prefs() {
        return UIUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
