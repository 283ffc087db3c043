/*
 * Scrolls the list to the row after the first visible one, placed margin pixels from the top; e.g.
 * first visible row 4 with margin 20 puts row 5 at 20 px.
 */
package com.gartetor.opencourse;

import com.gartetor.util.MarginListener;

class ScrollToNextCallback implements MarginListener {
	final RecommendListAdapter owner;
	ScrollToNextCallback(RecommendListAdapter owner) {
		this.owner = owner;
	}
	@Override
	public void onMarginChanged(int margin) {
		owner.listView.setSelectionFromTop(owner.listView.getFirstVisiblePosition() + 1, margin);
	}
}
