/*
 * A RelativeLayout that feeds touch events to an optional gesture detector before normal dispatch.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** A RelativeLayout that shows every touch on it, children's included, to a gesture detector. */
public class GestureRelativeLayout extends RelativeLayout {

	private GestureDetector gestureDetector;

	public GestureRelativeLayout(Context context) {
		super(context);
	}

	public GestureRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GestureRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// Sees each event before the children do. The detector's result is ignored, so the
			// children and this layout still receive every event as usual.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
