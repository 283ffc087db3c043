package com.gartetor.opencourse;

class ShowPositionTask implements Runnable {
	final RecommendListAdapter owner;
	final ViewHolder2 holder;
	final Integer pageIndex;
	ShowPositionTask(RecommendListAdapter owner, ViewHolder2 holder, Integer position) {
		this.owner = owner;
		this.holder = holder;
		this.pageIndex = position;
	}
	public void run() {
		holder.selectBar.setCurItem(pageIndex);
		holder.flipper.setCurrentItem(pageIndex, false);
	}
}
