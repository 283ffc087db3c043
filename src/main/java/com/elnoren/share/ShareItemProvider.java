/*
 * Builds the fixed list of five share entries in display order; each id is the channel number
 * passed on when that entry is clicked.
 */
package com.elnoren.share;

import android.content.Context;

import com.elnoren.share.model.ShareItem;
import com.gartetor.weixin.WxClientApi;

import java.util.ArrayList;
import java.util.List;

/** 分享面板的条目, id 是 ShareUtil 的渠道号 */
public class ShareItemProvider {
	private final List<ShareItem> items = new ArrayList<ShareItem>();

	public ShareItemProvider(Context context) {
		// Both WeChat entries are enabled only if the WeChat app is installed, checked once at
		// construction.
		boolean wechat = WxClientApi.getInstance(context).isWXAppInstalled();
		items.add(new ShareItem(4, R.drawable.share_wechat, R.string.share_wechat, wechat));
		items.add(new ShareItem(5, R.drawable.share_timeline, R.string.share_timeline, wechat));
		// Entries built without the flag get their enabled state from ShareItem's three-argument
		// constructor.
		items.add(new ShareItem(1, R.drawable.share_email, R.string.share_email));
		items.add(new ShareItem(6, R.drawable.share_sms, R.string.share_sms));
		items.add(new ShareItem(8, R.drawable.share_link, R.string.share_link));
	}

	public int size() {
		return items.size();
	}

	public ShareItem get(int index) {
		return items.get(index);
	}
}
