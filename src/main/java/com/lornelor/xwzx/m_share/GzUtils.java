/*
 * Sends a follow toggle for one origin to the server as a POST with the origin's id, name and logo
 * and the stored login token, and reports the outcome through an optional callback. Without a
 * login nothing is sent and the login screen opens. On a code 0 answer the button is set from the
 * returned followFlag and a toast confirms. Code 610, or an error whose message contains 401,
 * clears the login and opens the login screen; other codes, network errors and unreadable bodies
 * toast a failure. The callback gets true only after a code 0 answer.
 */
package com.lornelor.xwzx.m_share;

import android.app.Activity;

import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.widgets.GzLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * Follows or unfollows an origin (a public account) for the logged-in user. The server toggles
 * the follow and answers the new state, which the follow button then shows.
 */
public class GzUtils {
    private static final String FOLLOW_URL = "https://app.example/cms/follow";

    /**
     * onResult(true) once the server has toggled the follow, false when it has not.
     */
    public interface ResultCallBack {
        void onResult(boolean operatesuccess);
    }

    /**
     * For an origin known by its name only: the server finds it by originName.
     */
    public static void solveGz(Activity activity, GzLayout gzLayout, String originName, String originLogo, ResultCallBack callBack) {
        // Passes a null id, which the full method sends as an empty string.
        solveGz(activity, gzLayout, originName, originLogo, null, callBack);
    }

    /**
     * Without a login, the login screen opens instead. callBack may be null.
     */
    public static void solveGz(final Activity activity, final GzLayout gzLayout, String originName, String originLogo, String originId, final ResultCallBack callBack) {
        // Returns before any request is made, so callBack is not called in this case.
        if (!AppHelper.isLogined()) {
            AppHelper.jumpLogin(activity);
            return;
        }
        // The token comes from the login JSON stored under "New_Login", parsed again on every
        // call.
        NewLoginBean loginBean = GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class);
        // Each null parameter is sent as an empty string, so the form always carries all four
        // keys.
        OkHttpUtils.post().url(FOLLOW_URL)
                .addParams("originId", originId == null ? "" : originId)
                .addParams("originName", originName == null ? "" : originName)
                .addParams("originLogo", originLogo == null ? "" : originLogo)
                .addParams("token", loginBean.getToken() == null ? "" : loginBean.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // String.valueOf turns a null message into the text "null" instead of
                        // throwing. The 401 is searched for in the exception's message text.
                        if (String.valueOf(e.getMessage()).contains("401")) {
                            loginExpired(activity);
                        } else {
                            AlertUtils.getsingleton().toast("操作失败，请检查网络");
                        }
                        // Called after either branch, so the callback hears false whether or not
                        // the login was cleared.
                        result(callBack, false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // The server's own followFlag decides what the button shows, not a
                                // flip of the old state.
                                boolean followed = jsonObject.getJSONObject("result").getBoolean("followFlag");
                                gzLayout.setGzState(followed, true);
                                AlertUtils.getsingleton().toast(followed ? "关注成功" : "已取消关注");
                                result(callBack, true);
                                // Returning here skips the shared false report at the end.
                                return;
                            } else if (code == 610) {
                                // Code 610 gets the same handling as an error whose message
                                // contains 401.
                                loginExpired(activity);
                            } else {
                                AlertUtils.getsingleton().toast("操作失败");
                            }
                        } catch (Exception e) {
                            // Logs the raw body. A missing key or a body that is not JSON ends
                            // here.
                            LogUtils.e("GzUtils", response);
                            AlertUtils.getsingleton().toast("数据有误");
                        }
                        result(callBack, false);
                    }
                });
    }

    private static void loginExpired(Activity activity) {
        AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
        // Drops the stored login before opening the login screen.
        AppHelper.cleanLoginState();
        AppHelper.jumpLogin(activity);
    }

    /**
     * The null check lets callers pass no callback at all.
     */
    private static void result(ResultCallBack callBack, boolean operatesuccess) {
        if (callBack != null) {
            callBack.onResult(operatesuccess);
        }
    }
}
