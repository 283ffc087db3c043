/*
 * Holds the app download link that shared posts attach.
 */
package com.gartetor.weibo;

/**
 * 微博分享中附带的应用下载地址.
 */
public class WeiboConfig {

	public static String appDownloadUrl;
}
