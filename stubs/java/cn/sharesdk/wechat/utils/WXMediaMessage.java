/*
 * Stand-in for ShareSDK / MobSDK (cn.sharesdk.*, com.mob.*), a library that can't be had here: the
 * sign-in and share service it reaches is not available. A message from WeChat.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    /** The message's content, e.g. a WXAppExtendObject. */
    public Object mediaObject;
}
