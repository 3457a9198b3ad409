package com.lornelor.xwzx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.m_mine.OnekeyLoginActivity;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.Login;
import com.lornelor.xwzx.model.mybeans.User;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;

/**
 * The login state. The user counts as logged in exactly when the preference "New_Login" holds a
 * NewLoginBean (its token is what the app's own services take). An OAuth login (setLoginIn) also
 * keeps its tokens and user id, read through SharePreferenceU.getAccess_token() and getUserId(),
 * and fills "New_Login" from the user's profile with the access token as its token.
 */
public class AppHelper {
    private static final String KEY_NEW_LOGIN = "New_Login";
    private static final String KEY_APK_VERSION_CHECK_TIME = "APK_VERSION_CHECK_TIME";

    /**
     * The {"token": ...} answer of the one-key login service.
     */
    public static class Token {
        private String token;

        public String getToken() {
            return token;
        }
    }

    /**
     * Called from MyApp.onCreate on the main thread, so the login state is loaded before the first
     * screen asks for it.
     */
    public static void init(Context context) {
        SharePreferenceU.initPrefers(context);
    }

    public static boolean isLogined() {
        String newLogin = SharePreferenceU.read(KEY_NEW_LOGIN, "");
        if (TextUtils.isEmpty(newLogin)) {
            return false;
        }
        try {
            return GSON.toObject(newLogin, NewLoginBean.class) != null;
        } catch (Exception e) {
            LogUtils.e("AppHelper", "New_Login unreadable: " + e.getMessage());
            return false;
        }
    }

    /**
     * Stores an OAuth login and the user it belongs to.
     */
    public static void setLoginIn(Login login, User user) {
        SharePreferenceU.saveLoginInfo(login);
        NewLoginBean newLoginBean = new NewLoginBean();
        newLoginBean.setToken(login.getAccess_token());
        if (user != null && user.getResult() != null) {
            User.ResultBean profile = user.getResult();
            SharePreferenceU.saveUserId(profile.getId() == null ? "" : profile.getId());
            newLoginBean.setNickname(profile.getNickname());
            newLoginBean.setHeadimgurl(profile.getIcon());
            newLoginBean.setCity(profile.getCity());
        }
        SharePreferenceU.write(KEY_NEW_LOGIN, GSON.toJson(newLoginBean));
    }

    /**
     * Keeps the tokens of a refreshed login. "New_Login" takes the new access token when it held
     * the old one (an OAuth login); a WeChat login's token is left as it is.
     */
    public static void refreshToken(Login login) {
        String oldAccessToken = SharePreferenceU.getAccess_token();
        SharePreferenceU.saveLoginInfo(login);
        try {
            NewLoginBean newLoginBean = GSON.toObject(SharePreferenceU.read(KEY_NEW_LOGIN, ""), NewLoginBean.class);
            if (newLoginBean != null && !TextUtils.isEmpty(oldAccessToken) && oldAccessToken.equals(newLoginBean.getToken())) {
                newLoginBean.setToken(login.getAccess_token());
                SharePreferenceU.write(KEY_NEW_LOGIN, GSON.toJson(newLoginBean));
            }
        } catch (Exception e) {
            LogUtils.e("AppHelper", "New_Login unreadable: " + e.getMessage());
        }
    }

    /**
     * Logs out: the tokens, the user id and "New_Login" are all cleared.
     */
    public static void cleanLoginState() {
        SharePreferenceU.clearLoginInfo();
        SharePreferenceU.write(KEY_NEW_LOGIN, "");
    }

    /**
     * Opens the one-key login screen.
     */
    public static void jumpLogin(Activity activity) {
        activity.startActivity(new Intent(activity, OnekeyLoginActivity.class));
    }

    /**
     * Remembers when the server's app version was last checked.
     */
    public static void setApkVersionCheckTime() {
        SharePreferenceU.write(KEY_APK_VERSION_CHECK_TIME, System.currentTimeMillis());
    }
}
