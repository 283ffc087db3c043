package com.gartetor.widget;

/** Turns the page while a dragged item is held at the pager's edge. */
class EdgeScrollTask implements Runnable {

	final ScrollPager pager;
	private final int targetPage;
	private boolean finished = false;

	EdgeScrollTask(ScrollPager pager, int targetPage) {
		this.pager = pager;
		this.targetPage = targetPage;
	}

	@Override
	public void run() {
		if (!finished && targetPage >= 0 && targetPage < pager.totalPage) {
			pager.fillPage(targetPage);
			pager.scrollToPage(targetPage);
		}
		finished = true;
	}

	boolean isFinished() {
		return finished;
	}

	void setFinished(boolean finished) {
		this.finished = finished;
	}
}
