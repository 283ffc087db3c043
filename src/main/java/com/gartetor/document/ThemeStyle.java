/*
 * Turns the shared static currentStyle index into one of six color resource ids; currentStyle and
 * defaultStyle are public statics that any code may change.
 */
package com.gartetor.document;

import com.gartetor.R;
import com.gartetor.util.Logger;

public class ThemeStyle {
	public static int currentStyle;
	public static int defaultStyle = 0;
	
	private static final int[] styleIndexes = { 0, 1, 2, 3, 4, 5 };
	private static final int[] styleColors = { R.color.blue_style,
		R.color.green_style, R.color.yellow_style, R.color.red_style,
		R.color.purple_style, R.color.pink_style };
	private static final String TAG = ThemeStyle.class.getSimpleName();
	
	public static int getStyleColor() {
		int color = 0;
		// An index outside 0..5, such as 6 or -1, is logged and replaced by defaultStyle, which
		// must itself stay within 0..5.
		if (currentStyle >= styleColors.length || currentStyle < 0) {
			Logger.log(TAG, "MY_STYLE out of index! current style is:"
					+ currentStyle);
			color = styleColors[defaultStyle];
		} else {
			color = styleColors[currentStyle];
		}

		return color;
	}
	
	public static int getStyleCount() {
		return styleIndexes.length;
	}
}
