/*
 * Shows a single web page in a WebView set up by the shared helper, loading it once when the
 * screen is created.
 */
package com.lornelor.xwzx.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lornelor.xwzx.R;
import com.lornelor.xwzx.pysh.BaseActivity;
import com.lornelor.xwzx.pysh.WebViewHelper;

public class AboutActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        webView = (WebView) findViewById(R.id.webview);
        // The helper's setup runs before the page is requested.
        WebViewHelper.initWebView(webView);

        webView.loadUrl("http://cmsres.example/zhlfres/dxnew/app/gy/index.html");

    }
}
