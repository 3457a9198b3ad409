/*
 * Opens the URL carried by a WebInfo extra under "EXTRA" in a WebView with JavaScript turned on. A
 * loading image covers the page until progress passes 98. The page title, reported by
 * WebChromeClient, is kept in title and later goes to the share popup together with the URL. A
 * long press on an image offers to download it and insert it into the device's image gallery. Back
 * first walks the WebView history before leaving the activity.
 */
package com.lornelor.xwzx.m_news;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.personview.ShareSDKUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.HashMap;

import okhttp3.Call;

public class WebActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView myWebView;
    private ImageView coverview;
    /**
     * Null until the page reports a title, so sharing earlier sends a null title.
     */
    String title;

    /**
     * Parcelable holder for the page address, which is its only field. writeToParcel and the
     * Parcel constructor must read and write that single string in the same order.
     */
    public static class WebInfo implements Parcelable {
        public WebInfo() {
        }

        String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public WebInfo(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        protected WebInfo(Parcel in) {
            this.url = in.readString();
        }

        public static final Parcelable.Creator<WebInfo> CREATOR = new Parcelable.Creator<WebInfo>() {
            @Override
            public WebInfo createFromParcel(Parcel source) {
                return new WebInfo(source);
            }

            @Override
            public WebInfo[] newArray(int size) {
                return new WebInfo[size];
            }
        };
    }

    WebInfo webInfo;
    //分享
    ShareSDKUtils shareSDKUtils;
    HashMap<String, String> shareInfoMap = new HashMap<>();

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        // Without the extra, onCreate stops here: myWebView stays null and no click listeners are
        // set, which is why onBackPressed and onDestroy check for null.
        webInfo = getIntent().getParcelableExtra("EXTRA");
        if (webInfo == null) {
            return;
        }

        findViewById(R.id.backimg).setOnClickListener(this);
        findViewById(R.id.topshareimg).setOnClickListener(this);
        myWebView = (WebView) findViewById(R.id.webview);
        coverview = (ImageView) findViewById(R.id.coverview);
        Glide.with(this).load(R.drawable.loading).into(coverview);
        myWebView.loadUrl(webInfo.url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            myWebView.addJavascriptInterface(this, "Android");
        }
        String ua = myWebView.getSettings().getUserAgentString();
        // Adds a marker to the default user agent, so the pages served can tell that requests come
        // from this WebView.
        myWebView.getSettings().setUserAgentString(ua + "HNDTBrowser");
        // Only the three image hit types open the save dialog, with getExtra supplying the image
        // URL. Returning false leaves the long press to the default handling.
        myWebView.setOnLongClickListener(new View.OnLongClickListener() {
                                             @Override
                                             public boolean onLongClick(View v) {
                                                 WebView.HitTestResult hitTestResult = myWebView.getHitTestResult();
                                                 // 如果是图片类型或者是带有图片链接的类型
                                                 if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                                                         || hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                                                         || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                                                     // 弹出保存图片的对话框
                                                     webImgLongClick(hitTestResult.getExtra());
                                                 }
                                                 return false;
                                             }
                                         }
        );

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Keeps the keyboard hidden when the screen opens and resizes the window when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        myWebView.setWebViewClient(
                new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Returning false lets the WebView load each link itself, so navigation
                        // stays inside this screen.
                        return false;
                    }
                }
        );

        myWebView.setWebChromeClient(
                new WebChromeClient() {

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        WebActivity.this.title = title;
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // Progress runs from 0 to 100, so the cover is hidden only at 99 or 100.
                        if (newProgress > 98) {
                            coverview.setVisibility(View.INVISIBLE);
                            coverview.clearAnimation();
                        }
                    }

                    @Override
                    public void onReceivedIcon(WebView view, Bitmap icon) {
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        if (myWebView != null && myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reuses the photo-picker dialog layout, relabelling its two rows as save and cancel. Only the
     * save row starts the download, and both rows close the dialog.
     */
    private void webImgLongClick(final String url) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = View.inflate(this, R.layout.dialog_select_photo, null);

        TextView tv_select_gallery = (TextView) layout.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) layout.findViewById(R.id.tv_select_camera);
        tv_select_gallery.setText("保存图片");
        tv_select_camera.setText("取消保存");
        //保存图片到相册
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBitmap(url);
                dialog.dismiss();
            }
        });
        //取消保存
        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(layout);
        dialog.show();
    }

    /**
     * Downloads the image as a Bitmap and inserts it into MediaStore with fixed title and
     * description strings. A success toast appears only when the insert returns a non-null result,
     * a null result shows nothing, and only a download error shows "保存失败".
     */
    public void getBitmap(String url) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WebActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        if (MediaStore.Images.Media.insertImage(getContentResolver(), response, "title", "description") != null) {
                            Toast.makeText(WebActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Clears the map before setting only share_url and share_title, so no keys remain from an
     * earlier share. The helper is built once and keeps the same map.
     */
    private void showShare() {
        if (shareSDKUtils == null) {
            shareSDKUtils = new ShareSDKUtils(this);
            shareSDKUtils.setHashMap(shareInfoMap);
        }
        shareInfoMap.clear();
        shareInfoMap.put("share_url", webInfo.getUrl());
        shareInfoMap.put("share_title", title);
        shareSDKUtils.showPop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg: {
                finish();
            }
            break;
            case R.id.topshareimg: {
                showShare();
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because myWebView is never assigned when the extra was missing.
        if (myWebView != null) {
            myWebView.destroy();
        }
    }
}
