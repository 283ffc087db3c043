/*
 * Runnable that snaps the sliding menu view to its current screen, read at run time rather than at
 * construction.
 */
package com.gartetor.widget;

class SlidingMenuInitRunnable implements Runnable {

	final SlidingMenuView view;

	SlidingMenuInitRunnable(SlidingMenuView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.snapToScreen(view.getCurrentScreen());
	}
}
