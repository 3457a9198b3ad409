/*
 * Shows a bottom share popup and sends the chosen share through ShareSDK. showPop builds the popup
 * once from popup_share and reuses it afterwards. Every button in the popup lands in onClick,
 * which closes the popup and then either hands the current map to showShare with a platform name
 * or copies the link to the clipboard. showShare fills ShareParams from the map, attaches a
 * listener that turns each result into a toast posted to the main thread, and starts the share.
 */
package com.lornelor.xwzx.personview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lornelor.xwzx.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The share popup at the bottom of a screen: WeChat, Moments, Weibo, QQ and "copy link". What is
 * shared comes from the map given with setHashMap, read when a target is tapped (so a caller may
 * refill the same map before each showPop): "share_url", "share_title", "share_context" (the
 * text) and "share_imageurl".
 */
public class ShareSDKUtils implements View.OnClickListener {
    private final Activity activity;
    /**
     * Starts empty, so lookups made before setHashMap read from an empty map rather than a null
     * one.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private PopupWindow popupWindow;

    public ShareSDKUtils(Activity activity) {
        this.activity = activity;
    }

    public void setHashMap(HashMap<String, String> hashMap) {
        // The given map is kept as it is, so later changes to it show in the next share.
        this.hashMap = hashMap == null ? new HashMap<String, String>() : hashMap;
    }

    public void showPop() {
        // Built on the first call only; later calls show the same popup with the same listeners.
        if (popupWindow == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
            view.findViewById(R.id.share_wechat).setOnClickListener(this);
            view.findViewById(R.id.share_wechatmom).setOnClickListener(this);
            view.findViewById(R.id.share_weibo).setOnClickListener(this);
            view.findViewById(R.id.share_qq).setOnClickListener(this);
            view.findViewById(R.id.share_copylink).setOnClickListener(this);
            view.findViewById(R.id.share_cancel).setOnClickListener(this);
            // The last argument makes the popup focusable, so it takes key and touch input while
            // it is open.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            // With a background drawable set, a touch outside the popup closes it.
            popupWindow.setOutsideTouchable(true);
        }
        // The decor view serves only to reach the window; the popup sits at the bottom edge with
        // no offset.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Closed first for every button, so cancel needs no branch of its own and falls through
        // the chain.
        popupWindow.dismiss();
        int id = v.getId();
        if (id == R.id.share_wechat) {
            showShare(activity, Wechat.NAME, hashMap);
        } else if (id == R.id.share_wechatmom) {
            showShare(activity, WechatMoments.NAME, hashMap);
        } else if (id == R.id.share_weibo) {
            showShare(activity, SinaWeibo.NAME, hashMap);
        } else if (id == R.id.share_qq) {
            showShare(activity, QQ.NAME, hashMap);
        } else if (id == R.id.share_copylink) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // A map without share_url gives a clip with null text.
            clipboard.setPrimaryClip(ClipData.newPlainText("content", hashMap.get("share_url")));
            Toast.makeText(activity, R.string.share_link_copied, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the map's title, text, link and picture to the named platform and toasts the result.
     */
    public static void showShare(Context context, String platformName, HashMap<String, String> hashMap) {
        // The listener keeps only the application context, so a late result does not hold on to
        // the activity.
        final Context appContext = context.getApplicationContext();
        Platform.ShareParams params = new Platform.ShareParams();
        // With no map the params stay empty, and the platform gets no title, text, link or
        // picture.
        if (hashMap != null) {
            params.setTitle(hashMap.get("share_title"));
            params.setText(hashMap.get("share_context"));
            params.setUrl(hashMap.get("share_url"));
            params.setImageUrl(hashMap.get("share_imageurl"));
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                toast(appContext, R.string.share_success);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                toast(appContext, R.string.share_failed);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                toast(appContext, R.string.share_canceled);
            }
        });
        platform.share(params);
    }

    /** The platform may answer on another thread; toasts go to the main one. */
    private static void toast(final Context context, final int textRes) {
        // The handler is bound to the main looper whichever thread makes the call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
