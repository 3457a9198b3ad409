package com.lornelor.xwzx.m_share.utils;

import android.util.Log;

/**
 * Logging that accepts a null message (callers pass e.getMessage()).
 */
public class LogUtils {
    /**
     * Logcat cuts one entry at about 4 KB, so str() writes longer texts in pieces of this size.
     */
    private static final int PIECE_LENGTH = 3000;

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * For long texts such as whole responses: every piece is logged under the same tag.
     */
    public static void str(String tag, String msg) {
        String text = String.valueOf(msg);
        for (int start = 0; start < text.length(); start += PIECE_LENGTH) {
            Log.i(tag, text.substring(start, Math.min(text.length(), start + PIECE_LENGTH)));
        }
        if (text.isEmpty()) {
            Log.i(tag, text);
        }
    }
}
