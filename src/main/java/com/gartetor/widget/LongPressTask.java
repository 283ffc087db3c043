package com.gartetor.widget;

/** Posted on touch down: if the finger is still down, schedules the drag. */
class LongPressTask implements Runnable {

	final ScrollPager pager;

	LongPressTask(ScrollPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		if (pager.touchState == 1 && !pager.scrolling) {
			pager.removeCallbacks(pager.dragStartTask);
			pager.postDelayed(pager.dragStartTask, pager.longScrollDuration - pager.longPressDelay);
		}
	}
}
