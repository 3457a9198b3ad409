/*
 * Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.*), a library that can't be had
 * here: the carrier sign-in service it reaches is not available. Look of the auth page.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The auth page's config. The stand-in page uses only the login button's text, the loading view
 * and the app's custom views; every other setting is stored and not drawn.
 */
public class ShanYanUIConfig {
    static final int UNSET = -1;

    Drawable authBackground;
    int numberColor = Color.BLACK;
    int numberSize = 18;
    int numFieldOffsetX = UNSET;
    int numFieldOffsetY = UNSET;
    int numFieldWidth = UNSET;
    int numFieldHeight = UNSET;
    String logBtnText = "本机号码一键登录";
    int logBtnTextColor = Color.WHITE;
    int logBtnTextSize = 15;
    Drawable logBtnBackground;
    int logBtnOffsetY = UNSET;
    int logBtnWidth = UNSET;
    int logBtnHeight = UNSET;
    String privacyName;
    String privacyUrl;
    String privacyPrefix = "";
    String privacySuffix = "";
    int privacyBaseColor = Color.GRAY;
    int privacyLinkColor = Color.BLUE;
    int privacyOffsetBottomY = UNSET;
    int privacyOffsetX = UNSET;
    int privacyTextSize = 13;
    int sloganTextColor = Color.GRAY;
    boolean sloganHidden;
    int sloganTextSize = 12;
    int sloganOffsetBottomY = UNSET;
    View loadingView;
    final List<CustomView> customViews = new ArrayList<>();

    private ShanYanUIConfig() {
    }

    /** A view the app adds to the page; a click calls listener and, when finish is set, closes the page. */
    static final class CustomView {
        final View view;
        final boolean finish;
        final ShanYanCustomInterface listener;

        CustomView(View view, boolean finish, ShanYanCustomInterface listener) {
            this.view = view;
            this.finish = finish;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setAuthBGImgPath(Drawable background) {
            config.authBackground = background;
            return this;
        }

        // Navigation bar: the stand-in page has none.

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavTextColor(int color) {
            return this;
        }

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setNavReturnImgPath(Drawable image) {
            return this;
        }

        public Builder setNavReturnBtnWidth(int width) {
            return this;
        }

        public Builder setNavReturnBtnHeight(int height) {
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int offsetX) {
            return this;
        }

        public Builder setAuthNavHidden(boolean hidden) {
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            return this;
        }

        // Logo: the stand-in page draws none.

        public Builder setLogoImgPath(Drawable image) {
            return this;
        }

        public Builder setLogoWidth(int width) {
            return this;
        }

        public Builder setLogoHeight(int height) {
            return this;
        }

        public Builder setLogoOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogoOffsetX(int offsetX) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        // Number field.

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            config.numFieldOffsetY = offsetY;
            return this;
        }

        public Builder setNumFieldWidth(int width) {
            config.numFieldWidth = width;
            return this;
        }

        public Builder setNumFieldHeight(int height) {
            config.numFieldHeight = height;
            return this;
        }

        public Builder setNumberSize(int size) {
            config.numberSize = size;
            return this;
        }

        public Builder setNumFieldOffsetX(int offsetX) {
            config.numFieldOffsetX = offsetX;
            return this;
        }

        // Login button.

        public Builder setLogBtnHeight(int height) {
            config.logBtnHeight = height;
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            config.logBtnWidth = width;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            config.logBtnOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            config.logBtnTextSize = size;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable background) {
            config.logBtnBackground = background;
            return this;
        }

        // Privacy line: prefix, the app's agreement as a link, suffix.

        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyName = name;
            config.privacyUrl = url;
            return this;
        }

        /** The first text goes before the agreement, the last after it; the three separators between agreements are unused with one agreement. */
        public Builder setPrivacyText(String prefix, String separator1, String separator2, String separator3, String suffix) {
            config.privacyPrefix = prefix == null ? "" : prefix;
            config.privacySuffix = suffix == null ? "" : suffix;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            config.privacyBaseColor = baseColor;
            config.privacyLinkColor = linkColor;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int offsetBottomY) {
            config.privacyOffsetBottomY = offsetBottomY;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            config.privacyTextSize = size;
            return this;
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            config.privacyOffsetX = offsetX;
            return this;
        }

        // Check box: the stand-in page has none (consent is taken as given).

        public Builder setCheckBoxHidden(boolean hidden) {
            return this;
        }

        public Builder setUncheckedImgPath(Drawable image) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable image) {
            return this;
        }

        // Slogan.

        public Builder setSloganTextColor(int color) {
            config.sloganTextColor = color;
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            config.sloganHidden = hidden;
            return this;
        }

        public Builder setSloganTextSize(int size) {
            config.sloganTextSize = size;
            return this;
        }

        public Builder setSloganOffsetBottomY(int offsetBottomY) {
            config.sloganOffsetBottomY = offsetBottomY;
            return this;
        }

        // The app's own views.

        /** Put in the page, hidden until the app shows it. */
        public Builder setLoadingView(View loadingView) {
            config.loadingView = loadingView;
            return this;
        }

        /**
         * finish: a click also closes the page. onNavigationBar: there is no navigation bar here,
         * every custom view goes in the page body with its own layout params.
         */
        public Builder addCustomView(View view, boolean finish, boolean onNavigationBar, ShanYanCustomInterface listener) {
            config.customViews.add(new CustomView(view, finish, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
