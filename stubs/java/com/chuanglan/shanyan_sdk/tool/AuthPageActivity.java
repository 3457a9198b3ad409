/*
 * Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.*), a library that can't be had
 * here: the carrier sign-in service it reaches is not available. The auth page opened by openLoginAuth.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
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
 * Lays out the config in a RelativeLayout: the masked number (system property
 * {@code xwzx.shanyan.number}), the login button, the privacy line, the slogan, then the app's
 * custom views and its loading view (hidden) in that same real parent. Opening answers the
 * OpenLoginAuthListener with 1000; the login button answers the OneKeyLoginListener with 1000 and
 * {"token":"<fresh random token>"}.
 */
public class AuthPageActivity extends Activity {
    private static final int CODE_OK = 1000;

    // What the page shows and whom it answers, set by open (one auth page at a time).
    private static ShanYanUIConfig pendingConfig;
    private static boolean pendingFinishOnLogin;
    private static OpenLoginAuthListener pendingOpenListener;
    private static OneKeyLoginListener pendingLoginListener;
    private static AuthPageActivity current;

    private ShanYanUIConfig config;
    private boolean finishOnLogin;
    private OneKeyLoginListener loginListener;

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
        config = pendingConfig != null ? pendingConfig : new ShanYanUIConfig.Builder().build();
        finishOnLogin = pendingFinishOnLogin;
        loginListener = pendingLoginListener;
        final OpenLoginAuthListener openListener = pendingOpenListener;
        current = this;

        RelativeLayout root = new RelativeLayout(this);
        if (config.authBackground != null) {
            root.setBackground(config.authBackground);
        }
        root.addView(numberField());
        root.addView(loginButton());
        if (config.privacyName != null) {
            root.addView(privacyLine());
        }
        if (!config.sloganHidden) {
            root.addView(slogan());
        }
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

    private TextView numberField() {
        TextView number = new TextView(this);
        number.setText(System.getProperty("xwzx.shanyan.number", "138****0000"));
        number.setTextColor(config.numberColor);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.numberSize);
        number.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                size(config.numFieldWidth), size(config.numFieldHeight));
        placeHorizontally(params, config.numFieldOffsetX);
        params.topMargin = dp(config.numFieldOffsetY);
        number.setLayoutParams(params);
        return number;
    }

    private Button loginButton() {
        Button button = new Button(this);
        button.setText(config.logBtnText);
        button.setTextColor(config.logBtnTextColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.logBtnTextSize);
        if (config.logBtnBackground != null) {
            button.setBackground(config.logBtnBackground);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                size(config.logBtnWidth), size(config.logBtnHeight));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = dp(config.logBtnOffsetY);
        button.setLayoutParams(params);
        button.setOnClickListener(new View.OnClickListener() {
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
        return button;
    }

    /** prefix 《agreement》 suffix, the agreement a link to its page. */
    private TextView privacyLine() {
        SpannableStringBuilder text = new SpannableStringBuilder(config.privacyPrefix);
        int start = text.length();
        text.append("《").append(config.privacyName).append("》");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (config.privacyUrl != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.privacyUrl)));
                }
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(config.privacyLinkColor);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(config.privacySuffix);

        TextView privacy = new TextView(this);
        privacy.setText(text);
        privacy.setTextColor(config.privacyBaseColor);
        privacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.privacyTextSize);
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = dp(config.privacyOffsetX);
        params.rightMargin = dp(config.privacyOffsetX);
        params.bottomMargin = dp(config.privacyOffsetBottomY);
        privacy.setLayoutParams(params);
        return privacy;
    }

    private TextView slogan() {
        TextView slogan = new TextView(this);
        slogan.setText("本机号码认证服务");
        slogan.setTextColor(config.sloganTextColor);
        slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.sloganTextSize);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = dp(config.sloganOffsetBottomY);
        slogan.setLayoutParams(params);
        return slogan;
    }

    /** Centred when offsetX is unset, otherwise offsetX dp from the left. */
    private void placeHorizontally(RelativeLayout.LayoutParams params, int offsetX) {
        if (offsetX == ShanYanUIConfig.UNSET) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = dp(offsetX);
        }
    }

    private int size(int valueDp) {
        return valueDp == ShanYanUIConfig.UNSET ? ViewGroup.LayoutParams.WRAP_CONTENT : dp(valueDp);
    }

    /** dp to px; an unset value is 0. */
    private int dp(int valueDp) {
        if (valueDp == ShanYanUIConfig.UNSET) {
            return 0;
        }
        return Math.round(valueDp * getResources().getDisplayMetrics().density);
    }
}
