package com.gartetor.widget;

/** Runs once a page scroll has ended: releases the page that was left. */
class SettleScrollTask implements Runnable {

	final ScrollPager pager;
	private final int oldScreen;
	private boolean finished = false;

	SettleScrollTask(ScrollPager pager, int oldScreen) {
		this.pager = pager;
		this.oldScreen = oldScreen;
	}

	@Override
	public void run() {
		if (oldScreen != pager.curScreen) {
			pager.recyclePage(oldScreen);
		}
		finished = true;
	}

	boolean isFinished() {
		return finished;
	}
}
