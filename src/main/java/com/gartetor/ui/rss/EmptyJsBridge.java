/*
 * Object handed to a WebView as a JavaScript interface, with string constants naming the client
 * commands a page can send, such as subscribing or sharing to a given target. Only methods marked
 * @JavascriptInterface, here CallJsBridge, can be called from page scripts.
 */
package com.gartetor.ui.rss;

import android.webkit.JavascriptInterface;

/**
 * 文章页面的JS桥（androidjsbridge）: 页面以 {"ClientCmd": ..., "params": {...}} 调用 CallJsBridge
 */
public class EmptyJsBridge {

	public static final String CLIENT_SUBSCRIBE = "CLIENT_SUBSCRIBE";
	public static final String CLIENT_SHARE_TO_TIMELINE = "CLIENT_SHARE_TO_TIMELINE";
	public static final String CLIENT_SHARE_TO_WECHAT = "CLIENT_SHARE_TO_WECHAT";
	public static final String CLIENT_SHARE_TO_SINA_WEIBO = "CLIENT_SHARE_TO_SINA_WEIBO";
	public static final String CLIENT_SHARE_TO_TWITTER = "CLIENT_SHARE_TO_TWITTER";
	public static final String CLIENT_SHARE_TO_FRIENDS = "CLIENT_SHARE_TO_FRIENDS";

	@JavascriptInterface
	public String CallJsBridge(String jsonData) {
		return null;
	}
}
