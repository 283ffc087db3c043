/*
 * Shows the title and message joined as one toast text, e.g. "Error: timeout".
 */
package com.elnoren.core.util;

import android.content.Context;

import com.gartetor.util.ToastUtils;

public final class ToastUtil {

	private ToastUtil() {
	}

	public static void show(Context context, String title, String message) {
		ToastUtils.show2(context, title + ": " + message);
	}
}
