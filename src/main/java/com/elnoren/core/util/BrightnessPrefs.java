/*
 * Stores the chosen screen brightness as one float in the private "brightness" preferences file.
 */
package com.elnoren.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

/**
 * The screen brightness the user chose in the settings (0..1), or BRIGHTNESS_OVERRIDE_NONE.
 */
public final class BrightnessPrefs {

	private static final String PREFS_NAME = "brightness";
	private static final String KEY_BRIGHTNESS = "brightness";

	private BrightnessPrefs() {
	}

	public static float getBrightness(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// When nothing is stored this yields BRIGHTNESS_OVERRIDE_NONE, a negative value that tells
		// a window to follow the system brightness.
		return prefs.getFloat(KEY_BRIGHTNESS, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
	}

	public static void setBrightness(Context context, float brightness) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, and its success result is ignored.
		prefs.edit().putFloat(KEY_BRIGHTNESS, brightness).commit();
	}
}
