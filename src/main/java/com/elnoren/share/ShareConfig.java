/*
 * Static share settings: an app id for the WeChat SDK and a share id.
 */
package com.elnoren.share;

/**
 * 分享相关配置.
 */
public class ShareConfig {

	public static String wechatAppId;
	public static int shareId;
}
