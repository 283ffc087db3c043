/*
 * Runnable that only asks the adapter to redraw, leaving its lists unchanged.
 */
package com.gartetor.opencourse;

class RefreshTask implements Runnable {
	final RecommendListAdapter owner;
	RefreshTask(RecommendListAdapter owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.notifyDataSetChanged();
	}
}
