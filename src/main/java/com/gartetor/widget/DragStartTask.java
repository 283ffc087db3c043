/*
 * Delayed check that starts a drag only if the pager's touchState is still 1 when it runs.
 */
package com.gartetor.widget;

class DragStartTask implements Runnable {

	final ScrollPager pager;

	DragStartTask(ScrollPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		if (pager.touchState == 1) {
			pager.longPressTriggered = true;
			pager.startDragAtTouch();
		}
	}
}
