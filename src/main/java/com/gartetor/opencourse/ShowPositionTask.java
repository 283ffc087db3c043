/*
 * Posted to a row's flipper when its footer expands; it moves the select bar, and then the flipper
 * without animation, to the saved page index.
 */
package com.gartetor.opencourse;

class ShowPositionTask implements Runnable {
	final RecommendListAdapter owner;
	final RecommendViewHolder holder;
	final Integer pageIndex;
	ShowPositionTask(RecommendListAdapter owner, RecommendViewHolder holder, Integer position) {
		this.owner = owner;
		this.holder = holder;
		this.pageIndex = position;
	}
	public void run() {
		holder.selectBar.setCurItem(pageIndex);
		holder.flipper.setCurrentItem(pageIndex, false);
	}
}
