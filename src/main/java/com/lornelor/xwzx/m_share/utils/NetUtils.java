/*
 * Checks connectivity and fetches the signed-in user's profile using the access token saved in
 * preferences. syncUserInfo sends one GET request that carries the token twice, once as a Bearer
 * header and once as a query parameter. GSON parses the answer into a User, and only a User that
 * passes all three checks reaches OnResultListener. Every other outcome is only logged: a
 * transport error, another code, or a parse or listener exception. isNetworkAvailable stands apart
 * and reads the system connectivity service on each call.
 */
package com.lornelor.xwzx.m_share.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lornelor.xwzx.model.mybeans.Result;
import com.lornelor.xwzx.model.mybeans.User;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class NetUtils {

    /**
     * Receives the logged-in user's profile, a User (code 0) read from the server.
     */
    public interface OnResultListener {
        void onDataFormatSuc(Result result);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, for example on a context without that service; that
        // case counts as offline rather than throwing.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // An active network that exists but is not yet connected, such as one still connecting,
        // also counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Fetches the profile of the user of the stored access token. The listener is called on the
     * main thread, only when the answer is a profile; failures are logged.
     */
    public static void syncUserInfo(final OnResultListener listener) {
        // The token is read again on every call, so a login stored since the last sync is the one
        // sent.
        String accessToken = SharePreferenceU.getAccess_token();
        OkHttpUtils.get().url("https://gw.newsclient.example/userc/user/getUserInfoByToken")
                .addHeader("Authorization", "Bearer " + accessToken)
                .addParams("tenantId", "DXNews")
                .addParams("token", accessToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // e.getMessage() may be null; LogUtils.e turns that into the text "null".
                        LogUtils.e("syncUserInfo", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            User user = GSON.toObject(response, User.class);
                            // The checks run in this order so that getCode and getResult are never
                            // called on a null User. The User is handed over as the Result the
                            // listener expects.
                            if (user != null && user.getCode() == 0 && user.getResult() != null) {
                                listener.onDataFormatSuc(user);
                            } else {
                                LogUtils.e("syncUserInfo", response);
                            }
                        } catch (Exception e) {
                            LogUtils.e("syncUserInfo", e.getMessage());
                        }
                    }
                });
    }
}
