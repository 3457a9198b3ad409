/*
 * Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.*), a library that can't be had
 * here: the carrier sign-in service it reaches is not available. Entry point.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.AuthPageActivity;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * init and getPhoneInfo answer 1022 (success) on the main thread. openLoginAuth opens the stand-in
 * auth page ({@link AuthPageActivity}) laid out from the config given to setAuthThemeConfig; its
 * login button answers 1000 with a fresh token. finishAuthActivity closes the page.
 */
public class OneKeyLoginManager {
    private static final int CODE_INIT_OK = 1022;
    private static final int CODE_NOT_INITIALISED = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private ShanYanUIConfig config;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.context = context.getApplicationContext();
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(CODE_INIT_OK, "{\"message\":\"init ok\"}");
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(CODE_INIT_OK, "{\"message\":\"phone info ready\"}");
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    /** finishOnLogin: close the page as soon as the login button has answered. */
    public void openLoginAuth(boolean finishOnLogin, final OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        if (context == null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    openListener.getOpenLoginAuthStatus(CODE_NOT_INITIALISED, "{\"message\":\"init not called\"}");
                }
            });
            return;
        }
        AuthPageActivity.open(context, config, finishOnLogin, openListener, loginListener);
    }

    public void finishAuthActivity() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                AuthPageActivity.close();
            }
        });
    }

    private static void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Runs now when already on the main thread, otherwise posts there. */
    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }
}
