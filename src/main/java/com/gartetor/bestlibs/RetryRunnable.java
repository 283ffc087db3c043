/*
 * Shows the no-network retry prompt on BestLibsMyFragment without checking connectivity.
 */
package com.gartetor.bestlibs;

import com.belvoro.R;

class RetryRunnable implements Runnable {
	final BestLibsMyFragment owner;

	RetryRunnable(BestLibsMyFragment bestLibsNewFragment) {
		this.owner = bestLibsNewFragment;
	}

	@Override
	public void run() {
		this.owner.loadStateView.showRetry(
				this.owner.getString(R.string.message_no_network) + "\n"
						+ this.owner.getString(R.string.retry_load), 0);
	}
}
