/*
 * Stand-in for ShareSDK / MobSDK (cn.sharesdk.*, com.mob.*), a library that can't be had here: the
 * sign-in and share service it reaches is not available. The signed-in user's stored name and picture.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userName;
    private String userIcon;

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void store(String userName, String userIcon) {
        this.userName = userName;
        this.userIcon = userIcon;
    }
}
