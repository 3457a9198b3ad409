package com.lornelor.xwzx.pysh;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHelper {

    /**
     * Settings for showing the app's web pages: JavaScript and DOM storage on, the page fitted to
     * the screen width, and links opened inside this WebView instead of a browser.
     */
    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
