/*
 * Stand-in for ShareSDK / MobSDK (cn.sharesdk.*, com.mob.*), a library that can't be had here: the
 * sign-in and share service it reaches is not available. One sign-in/share platform: showUser
 * answers a WeChat-style user from this stand-in's settings; share answers success.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * showUser signs in and answers onComplete on the main thread with a WeChat-style user map made
 * from the system properties {@code xwzx.wechat.<key>} (openid, unionid, nickname, headimgurl,
 * sex, city, province, country), each with a default. share answers onComplete with an empty map.
 */
public class Platform {
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authValid;

    Platform() {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
        db.store(null, null);
    }

    public PlatformDb getDb() {
        return db;
    }

    /** account null = the user who signs in now. */
    public void showUser(String account) {
        final HashMap<String, Object> user = new HashMap<>();
        user.put("openid", setting("openid", "standin-openid-0001"));
        user.put("unionid", setting("unionid", "standin-unionid-0001"));
        user.put("nickname", setting("nickname", "微信用户"));
        user.put("headimgurl", setting("headimgurl", ""));
        user.put("sex", Integer.valueOf(setting("sex", "1")));
        user.put("city", setting("city", ""));
        user.put("province", setting("province", ""));
        user.put("country", setting("country", "CN"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                authValid = true;
                db.store((String) user.get("nickname"), (String) user.get("headimgurl"));
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFO, user);
                }
            }
        });
    }

    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    private static String setting(String key, String defaultValue) {
        return System.getProperty("xwzx.wechat." + key, defaultValue);
    }

    /** What is shared: title, text, link and picture. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
