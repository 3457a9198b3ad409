/*
 * Stand-in for ShareSDK / MobSDK (cn.sharesdk.*, com.mob.*), a library that can't be had here: the
 * sign-in and share service it reaches is not available. Gives one Platform per name.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /** The same Platform for the same name, so its sign-in state lasts. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Statistics of the service: nothing to record here. */
    public static void logDemoEvent(int event, Platform platform) {
    }
}
