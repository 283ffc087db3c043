package com.gartetor.widget;

import android.view.View;

/** Puts the selection block of the bar straight on an item. */
class CurItemRunnable implements Runnable {

	final SelectBar4OpenCourse bar;
	final int item;

	CurItemRunnable(SelectBar4OpenCourse bar, int item) {
		this.bar = bar;
		this.item = item;
	}

	@Override
	public void run() {
		View child = bar.getChildAt(item);
		if (child != null) {
			bar.computeRect(child, bar.curRect);
			bar.moveTo(item);
		}
	}
}
