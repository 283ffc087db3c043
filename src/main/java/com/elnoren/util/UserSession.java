/*
 * Session setup: init calls UserStore.getUserDir only for its effect.
 */
package com.elnoren.util;

import com.elnoren.reader.cache2.UserStore;

/**
 * 已登录用户的阅读会话.
 */
public class UserSession {

	/** 准备用户目录(由user_c得出) */
	public static void init() {
		UserStore.getUserDir();
	}
}
