/*
 * Stand-in for ShareSDK / MobSDK (cn.sharesdk.*, com.mob.*), a library that can't be had here: the
 * sign-in and share service it reaches is not available. Results of sign-in and share.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
