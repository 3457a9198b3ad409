/*
 * Stand-in for ShareSDK / MobSDK (cn.sharesdk.*, com.mob.*), a library that can't be had here: the
 * sign-in and share service it reaches is not available. Platform name.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
