/*
 * Shares a web link by sending a plain-text ACTION_SEND intent straight to one of two WeChat share
 * screens, one for chats and one for the timeline. A single instance keeps the application context
 * and the app id that registerApp copies from ShareConfig. The two share methods only pick the
 * target screen and pass through to sendWebPage.
 */
package com.gartetor.weixin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.elnoren.share.ShareConfig;
import com.belvoro.R;

/**
 * 微信分享: 把网页链接交给已安装的微信 (会话或朋友圈); 没装微信时提示.
 */
public class WxClientApi {
	private static final String WX_PACKAGE = "com.tencent.mm";
	private static WxClientApi instance;
	private final Context context;
	/**
	 * Null until registerApp runs; sendWebPage passes whatever it holds as the appId extra.
	 */
	private String appId;

	private WxClientApi(Context context) {
		this.context = context;
	}

	public static synchronized WxClientApi getInstance(Context context) {
		if (instance == null) {
			instance = new WxClientApi(context.getApplicationContext());
		}
		return instance;
	}

	public boolean registerApp() {
		appId = ShareConfig.wechatAppId;
		return isWXAppInstalled();
	}

	public boolean isWXAppInstalled() {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which maps
			// to false.
			context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean sendWebPage(String url, String title, Bitmap thumb, String summary, boolean timeline) {
		if (!isWXAppInstalled()) {
			Toast.makeText(context, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(WX_PACKAGE, timeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI"
				: "com.tencent.mm.ui.tools.ShareImgUI"));
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text is the summary, a space, then the URL, e.g. summary "Hi" and url "u" give "Hi
		// u"; a null summary leaves the URL alone.
		intent.putExtra(Intent.EXTRA_TEXT, (summary != null ? summary + " " : "") + url);
		intent.putExtra("appId", appId);
		// Required because the stored context is the application context, not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public boolean shareToTimeLine(Activity activity, String url, String title, String summary, Bitmap thumb) {
		return sendWebPage(url, title, thumb, summary, true);
	}

	public boolean shareToWXSession(Activity activity, String url, String title, String summary, Bitmap thumb) {
		return sendWebPage(url, title, thumb, summary, false);
	}
}
