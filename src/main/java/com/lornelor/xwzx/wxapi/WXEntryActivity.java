/*
 * Handles the two WeChat callbacks from the handler base class. A request for an app message
 * relaunches this app through its package launch intent. A shown message displays the custom
 * extInfo of an app-extend object in a short Toast. Null messages are ignored by both.
 */
package com.lornelor.xwzx.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信的结果接收
 */
public class WXEntryActivity extends WechatHandlerActivity {

	public WXEntryActivity() {
		super();
	}

	/**
	 * 处理微信发出的向第三方应用请求app message
	 * <p>
	 * 这里只是打开本应用自己
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			Intent iLaunchMyself = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	/**
	 * 处理微信向第三方应用发起的消息
	 * <p>
	 * 这里只是将应用的自定义信息用Toast展示出来
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// The instanceof check guards the cast below, so media objects of any other type produce
		// no Toast.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
