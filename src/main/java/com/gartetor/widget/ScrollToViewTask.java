/*
 * Runnable that, when run, passes the view captured at construction to the indicator's
 * updateSelectedDot, so the call can wait until the task runs.
 */
package com.gartetor.widget;

import android.view.View;

class ScrollToViewTask implements Runnable {

	final PagerOnMainIndicator indicator;
	final View newSelected;

	ScrollToViewTask(PagerOnMainIndicator indicator, View newSelected) {
		this.indicator = indicator;
		this.newSelected = newSelected;
	}

	@Override
	public void run() {
		indicator.updateSelectedDot(newSelected);
	}
}
