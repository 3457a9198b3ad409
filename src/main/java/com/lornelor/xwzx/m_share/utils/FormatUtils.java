package com.lornelor.xwzx.m_share.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Numbers and times as the lists show them. Times come from the server as
 * "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
public class FormatUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Counts from 10000 on in 万 with one decimal: 9999 → "9999", 12345 → "1.2万".
     */
    public String numToHumaniy(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(Locale.CHINA, "%.1f万", num / 10000f);
    }

    /**
     * How long ago a time was: "刚刚" within a minute (or for a time ahead of the clock), then
     * "N分钟前", "N小时前" within a day, "N天前" within a week, the date "MM-dd" this year and
     * "yyyy-MM-dd" before. A text that is not such a time is returned as it is ("" for null).
     */
    public String timeStrToHumanity(String timeStr) {
        Date time = parseTimeStr(timeStr);
        if (time == null) {
            return timeStr == null ? "" : timeStr;
        }
        long ago = System.currentTimeMillis() - time.getTime();
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 7 * DAY) {
            return ago / DAY + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(time);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(time);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    /**
     * The time of a "yyyy-MM-dd HH:mm:ss" text, or null when the text is empty or not such a time.
     */
    public Date parseTimeStr(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return null;
        }
        try {
            return timeFormat.parse(timeStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" shortened to the minute, "yyyy-MM-dd HH:mm". A text that is not such a
     * time is returned as it is ("" for null).
     */
    public String yearMinutesFormat(String timeStr) {
        Date time = parseTimeStr(timeStr);
        if (time == null) {
            return timeStr == null ? "" : timeStr;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time);
    }
}
