/*
 * Per-format setup hooks that each delegate to initWindow. initWindow adds the fullscreen window
 * flag only when AppConfig.fullScreen is true.
 */
package com.elnoren.util;

import android.app.Activity;
import android.view.WindowManager;

import com.gartetor.AppConfig;

/**
 * 阅读器环境：统计类，以及各格式打开前按配置设为全屏.
 */
public class ReaderEnv {

	public static Class<?> statisticsClass;

	public static void initPdf(Activity activity) {
		initWindow(activity);
	}

	public static void initPdg(Activity activity) {
		initWindow(activity);
	}

	public static void initTxt(Activity activity) {
		initWindow(activity);
	}

	public static void initEpub(Activity activity) {
		initWindow(activity);
	}

	private static void initWindow(Activity activity) {
		// Only ever adds the flag; when the setting is false, nothing is cleared.
		if (AppConfig.fullScreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
