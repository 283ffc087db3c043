/*
 * Scrolls its own text through ScrollingMovementMethod. When a GestureHandler is set, it sends
 * that handler empty message 1 on touch down and message 2 on lift or cancel.
 */
package com.gartetor.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/** A text that scrolls inside a scrolling list; while touched, the list is told to hold still. */
public class ScrollableTextView extends TextView {

	private GestureHandler gestureHandler;

	public ScrollableTextView(Context context) {
		super(context);
		setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public ScrollableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public void setGestureHandler(GestureHandler gestureHandler) {
		this.gestureHandler = gestureHandler;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureHandler != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				gestureHandler.sendEmptyMessage(1);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				gestureHandler.sendEmptyMessage(2);
				break;
			}
		}
		// Every event still reaches TextView, so the text scrolls whether or not a handler is set.
		return super.onTouchEvent(event);
	}
}
