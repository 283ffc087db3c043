/*
 * A GridView that measures normally and then caps its height at one third of the screen height
 * that DisplayUtil reports.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.gartetor.util.DisplayUtil;
import com.gartetor.util.Logger;

public class LimitHeightGridView extends GridView {
	private static final String TAG = LimitHeightGridView.class.getSimpleName();

	public LimitHeightGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LimitHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LimitHeightGridView(Context context) {
		super(context);
	}

	/**
	 * Limits the measured height to a third of the screen height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int curHeight = getMeasuredHeight();
		int curWidth = getMeasuredWidth();

		// Integer division: a 1920 px screen gives 640, and 1000 px gives 333.
		int screenHeight = DisplayUtil.getScreenHeight(getContext()) / 3;

		// Only shrinks: a grid measured at 900 px becomes 640 px with the same width, while one
		// measured at 500 px is left as it is.
		if (curHeight > screenHeight) {
			setMeasuredDimension(curWidth, screenHeight);
			Logger.i(TAG, "onMeasure height:" + getMeasuredHeight() + ", width:"
					+ getMeasuredWidth() + ", setMeasuredDimension:"
					+ screenHeight);
		}
	}
}
