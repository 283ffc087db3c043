/*
 * Keeps a row's select bar in step with its detail flipper: each page change the flipper reports
 * moves the bar's marker to that page index.
 */
package com.gartetor.opencourse;

import com.gartetor.widget.OnIntValueListener;

class PageChangeListener implements OnIntValueListener {
	final RecommendListAdapter owner;
	private RecommendViewHolder holder;

	public PageChangeListener(RecommendListAdapter owner,RecommendViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onValue(int pageIndex) {
		this.holder.selectBar.moveTo(pageIndex);
	}
}
