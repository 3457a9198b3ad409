package com.lornelor.xwzx.pysh;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelor.xwzx.personview.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time and size helpers for the screens.
 */
public class EncryptData {

    /**
     * The height of the status bar in pixels (the same as ScreenUtils.getStatusBarHeight).
     */
    public static int getStateBar(Activity activity) {
        return ScreenUtils.getStatusBarHeight(activity);
    }

    /**
     * A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String shichang(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds % 60);
    }

    /**
     * A unix time in seconds, as text, shown as "yyyy-MM-dd HH:mm". A text that is not a number is
     * returned as it is ("" for null).
     */
    public static String stampToDate(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            long millis = Long.parseLong(seconds.trim()) * 1000L;
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
