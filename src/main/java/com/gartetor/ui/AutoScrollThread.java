/*
 * Its run just queues message 1 on the fragment's handler after 4500 ms, then the thread ends.
 */
package com.gartetor.ui;

class AutoScrollThread extends Thread {
	final SubscriptionFragment parent;

	AutoScrollThread(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.handler.sendEmptyMessageDelayed(1, 4500);
	}

}
