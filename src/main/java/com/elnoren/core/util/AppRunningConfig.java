/*
 * Action strings for the app going to the foreground or background; they are not final, so they
 * can be reassigned.
 */
package com.elnoren.core.util;

public final class AppRunningConfig {

	public static String actionForeground = "com.elnoren.action.APP_FOREGROUND";
	public static String actionBackground = "com.elnoren.action.APP_BACKGROUND";

	private AppRunningConfig() {
	}
}
