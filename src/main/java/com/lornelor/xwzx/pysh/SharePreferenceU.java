package com.lornelor.xwzx.pysh;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.local.TextSizeStyle;
import com.lornelor.xwzx.model.mybeans.Login;

/**
 * The app's settings and login data, in one preferences file of the running Application. Every
 * call reaches the same SharedPreferences, so reads work from any thread even before
 * initPrefers has run on MyApp's worker.
 */
public class SharePreferenceU {
    private static final String PREFS_NAME = "xwzx_prefs";
    private static final String KEY_LOGIN_INFO = "LOGIN_INFO";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_CITY = "CUR_CITY";
    private static final String KEY_TEXT_SIZE_INDEX = "TEXT_SIZE_INDEX";
    private static final String KEY_ALLOW_FLOATING_WINDOW = "ALLOW_FLOATING_WINDOW";

    /**
     * Starts loading the file, so later reads do not wait for the disk.
     */
    public static void initPrefers(Context context) {
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int read(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void write(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void write(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void write(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void write(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The chosen reading text size (TextSizeStyle's NORMAL, LARGER or LARGEST index); normal
     * until one is chosen.
     */
    public static TextSizeStyle getTextSizeStyle() {
        int index = read(KEY_TEXT_SIZE_INDEX, TextSizeStyle.NORMAL_TEXT_INDEX);
        if (index == TextSizeStyle.LARGEST_TEXT_INDEX) {
            return TextSizeStyle.textSizeStyleDefault.largest();
        } else if (index == TextSizeStyle.LARGER_TEXT_INDEX) {
            return TextSizeStyle.textSizeStyleDefault.larger();
        }
        return TextSizeStyle.textSizeStyleDefault.normal();
    }

    /**
     * The OAuth tokens of the current login; an empty Login when nobody is logged in.
     */
    public static Login getLoginInfo() {
        String json = read(KEY_LOGIN_INFO, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                Login login = GSON.toObject(json, Login.class);
                if (login != null) {
                    return login;
                }
            } catch (Exception e) {
                LogUtils.e("SharePreferenceU", "stored login unreadable: " + e.getMessage());
            }
        }
        return new Login();
    }

    public static void saveLoginInfo(Login login) {
        write(KEY_LOGIN_INFO, GSON.toJson(login));
    }

    /**
     * The access token of the current login, "" when there is none. A WeChat login keeps
     * "New_Login" and the user id only; New_Login's token is then the access token.
     */
    public static String getAccess_token() {
        String accessToken = getLoginInfo().getAccess_token();
        if (TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(read("New_Login", ""))) {
            accessToken = GSON.toObject(read("New_Login", ""), NewLoginBean.class).getToken();
        }
        return accessToken == null ? "" : accessToken;
    }

    /**
     * The user id of the current login (an OAuth or a WeChat login), "" when there is none.
     */
    public static String getUserId() {
        return read(KEY_USER_ID, "");
    }

    public static void saveUserId(String userId) {
        write(KEY_USER_ID, userId);
    }

    /**
     * Forgets the tokens and user id of the current login.
     */
    public static void clearLoginInfo() {
        prefs().edit().remove(KEY_LOGIN_INFO).remove(KEY_USER_ID).apply();
    }

    /**
     * The city the user was last located in, "" before the first location.
     */
    public static String getCity() {
        return read(KEY_CITY, "");
    }

    public static void saveCurCity(String city) {
        write(KEY_CITY, city);
    }

    /**
     * Whether a playing video may go on in a floating window when its screen is left; on until the
     * user turns it off (the "ALLOW_FLOATING_WINDOW" key).
     */
    public static boolean isAllowFloatingWindow() {
        return prefs().getBoolean(KEY_ALLOW_FLOATING_WINDOW, true);
    }

    private static SharedPreferences prefs() {
        return UIUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
