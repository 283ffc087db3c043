/*
 * Performs one countdown step on the owner's Handler: it lowers owner.remaining, then either
 * reports onFinish at zero or reposts itself and reports onTick.
 */
package com.gartetor.util;

class TickRunnable implements Runnable {
	final CountdownTimer owner;
	private boolean stopped;
	
	TickRunnable(CountdownTimer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (stopped) {
			return;
		}
		owner.remaining--;
		// Only an exact zero ends the chain; starting from 3, the calls are onTick(2), onTick(1),
		// then onFinish.
		if (owner.remaining == 0) {
			if (owner.listener != null) {
				owner.listener.onFinish();
			}
		} else {
			owner.handler.postDelayed(owner.tick, owner.interval*1000);
			if (owner.listener != null) {
				owner.listener.onTick(owner.remaining);
			}
		}
	}
}
