/*
 * A ViewPager whose two touch entry points catch any exception thrown by the ViewPager's own
 * handling. It prints the exception, calls notifyDataSetChanged on the adapter so the pager
 * re-reads its data, and reports the event as not handled.
 */
package com.gartetor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
			getAdapter().notifyDataSetChanged();
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			result = super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
			getAdapter().notifyDataSetChanged();
		}
		return result;
	}
}
