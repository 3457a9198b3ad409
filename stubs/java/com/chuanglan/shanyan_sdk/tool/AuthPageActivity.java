/*
 * Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.*), a library that can't be had
 * here: the carrier sign-in service it reaches is not available. The auth page opened by openLoginAuth.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import java.util.UUID;

/**
 * Shows the masked number (system property {@code xwzx.shanyan.number}) and the login button, then
 * the app's custom views with their listeners and its loading view (hidden; the app's listeners
 * move it) in one real RelativeLayout; the config's other values are only stored. Opening answers
 * the OpenLoginAuthListener with 1000; the login button answers the OneKeyLoginListener with 1000
 * and {"token":"<phone>-<fresh random part>"}.
 */
public class AuthPageActivity extends Activity {
    private static final int CODE_OK = 1000;

    // What the page shows and whom it answers, set by open (one auth page at a time).
    private static ShanYanUIConfig pendingConfig;
    private static boolean pendingFinishOnLogin;
    private static OpenLoginAuthListener pendingOpenListener;
    private static OneKeyLoginListener pendingLoginListener;
    private static AuthPageActivity current;

    /** Opens the page from any context (a new task when the context is not an Activity). */
    public static void open(Context context, ShanYanUIConfig config, boolean finishOnLogin,
                            OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        pendingConfig = config;
        pendingFinishOnLogin = finishOnLogin;
        pendingOpenListener = openListener;
        pendingLoginListener = loginListener;
        Intent intent = new Intent(context, AuthPageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Closes the open page, if any. */
    public static void close() {
        if (current != null) {
            current.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ShanYanUIConfig config = pendingConfig != null ? pendingConfig : new ShanYanUIConfig.Builder().build();
        final boolean finishOnLogin = pendingFinishOnLogin;
        final OneKeyLoginListener loginListener = pendingLoginListener;
        final OpenLoginAuthListener openListener = pendingOpenListener;
        current = this;

        RelativeLayout root = new RelativeLayout(this);
        TextView number = new TextView(this);
        number.setText(System.getProperty("xwzx.shanyan.number", "138****0000"));
        root.addView(number, centred(RelativeLayout.CENTER_HORIZONTAL));
        Button login = new Button(this);
        login.setText(config.logBtnText);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a fresh token carrying the phone it stands for (xwzx.shanyan.phone, seed user 1001's by default)
                String token = System.getProperty("xwzx.shanyan.phone", "13800000000") + "-"
                        + UUID.randomUUID().toString().replace("-", "");
                if (loginListener != null) {
                    loginListener.getOneKeyLoginStatus(CODE_OK, "{\"token\":\"" + token + "\"}");
                }
                if (finishOnLogin) {
                    finish();
                }
            }
        });
        root.addView(login, centred(RelativeLayout.CENTER_IN_PARENT));
        for (final ShanYanUIConfig.CustomView customView : config.customViews) {
            addToPage(root, customView.view);
            if (customView.listener != null || customView.finish) {
                customView.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (customView.listener != null) {
                            customView.listener.onClick(AuthPageActivity.this, v);
                        }
                        if (customView.finish) {
                            finish();
                        }
                    }
                });
            }
        }
        if (config.loadingView != null) {
            config.loadingView.setVisibility(View.GONE);
            addToPage(root, config.loadingView);
        }
        setContentView(root);

        if (openListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    openListener.getOpenLoginAuthStatus(CODE_OK, "{\"message\":\"auth page opened\"}");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    private static void addToPage(ViewGroup page, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        page.addView(view);
    }

    private static RelativeLayout.LayoutParams centred(int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        return params;
    }
}
