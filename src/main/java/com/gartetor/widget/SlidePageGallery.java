/*
 * Gallery that turns every fling into a single D-pad key press, so one swipe moves one page
 * instead of scrolling by velocity.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery class for sliding left-right pages, one page per fling.
 */
public class SlidePageGallery extends Gallery{

	public SlidePageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlidePageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidePageGallery(Context context) {
		super(context);
	}
	
	/**
	 * Compares the x positions of the down and up events; equal x counts as a leftward fling.
	 */
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
		// A rightward swipe sends DPAD_LEFT, going back one item, and a leftward swipe moves
		// forward; returning true consumes the fling.
		onKeyDown(isFlingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

}
