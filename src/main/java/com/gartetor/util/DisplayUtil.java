/*
 * Converts dp and sp to pixels and reports screen size and density, all from one cached
 * DisplayMetrics. The status bar height comes from an Activity's visible frame instead.
 */
package com.gartetor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class DisplayUtil {

	/**
	 * Set by the first call and reused afterwards, whatever context is passed.
	 */
	private static DisplayMetrics cachedMetrics = null;

	public static DisplayMetrics getDisplayMetrics2(Context context) {
		if (cachedMetrics == null) {
			cachedMetrics = context.getResources().getDisplayMetrics();
		}
		return cachedMetrics;
	}

	public static int dpToPx(Context context, float dp) {
		if (context == null) {
			return (int) dp;
		}
		getDisplayMetrics2(context);
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
		// px.
		return (int) (dp * cachedMetrics.density + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		if (context == null) {
			return (int) sp;
		}
		getDisplayMetrics2(context);
		return (int) (sp * cachedMetrics.scaledDensity + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		getDisplayMetrics2(context);
		return cachedMetrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		getDisplayMetrics2(context);
		return cachedMetrics.heightPixels;
	}

	public static int getScreenWidthDp(Context context) {
		getDisplayMetrics2(context);
		return (int) (cachedMetrics.widthPixels / cachedMetrics.density);
	}

	public static int getScreenHeightDp(Context context) {
		getDisplayMetrics2(context);
		return (int) (cachedMetrics.heightPixels / cachedMetrics.density);
	}

	public static float getDensity(Context context) {
		getDisplayMetrics2(context);
		return cachedMetrics.density;
	}

	/**
	 * Context must be an Activity or the cast throws; the visible frame's top is taken as the bar
	 * height.
	 */
	public static int getStatusBarHeight(Context context) {
		Rect rectangle = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rectangle);
		return rectangle.top;
	}
}
