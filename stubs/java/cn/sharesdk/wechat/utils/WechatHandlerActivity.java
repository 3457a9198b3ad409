/*
 * Stand-in for ShareSDK / MobSDK (cn.sharesdk.*, com.mob.*), a library that can't be had here: the
 * sign-in and share service it reaches is not available. The screen WeChat starts to hand messages to the app.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * There is no WeChat here, so no message ever arrives: the screen closes as soon as it opens.
 * Subclasses override the two message handlers.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
