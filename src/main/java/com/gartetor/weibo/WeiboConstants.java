/*
 * URL constants for posting; SHARE_URL copies WeiboConfig.appDownloadUrl once, when this class is
 * first initialized.
 */
package com.gartetor.weibo;

public class WeiboConstants {
	/** 分享内容中附带的链接 */
	public static String SHARE_URL = WeiboConfig.appDownloadUrl;
	/** 各平台发微博的接口, 按平台类型 (1 新浪, 2 腾讯) */
	public static final String SINA_UPDATE_URL = "http://api.weibo.example/2/statuses/update.json?";
	public static final String TENCENT_UPDATE_URL = "http://open.t.qq.example/api/t/add?";
}
