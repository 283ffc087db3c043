/*
 * Registers with WeChat and sends the share as a web page with its text, title, bitmap and
 * summary, to the timeline when the channel is 5 and to a chat otherwise.
 */
package com.elnoren.share;

import android.content.Context;

import com.elnoren.share.model.ShareInfo;
import com.gartetor.weixin.WxClientApi;

/** 微信分享: 渠道 4 会话, 5 朋友圈 */
public class WebSharer implements Sharer {

	public void share(Context context, ShareInfo info) {
		WxClientApi api = WxClientApi.getInstance(context);
		api.registerApp();
		api.sendWebPage(info.getText(), info.getTitle(), info.getBitmap(), info.getSummary(), info.getChannel() == 5);
	}
}
