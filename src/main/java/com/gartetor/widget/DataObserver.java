/*
 * Passes data changes on to a ScrollPager, deferring them through pendingRefresh while it scrolls.
 */
package com.gartetor.widget;

class DataObserver {

	final ScrollPager pager;

	DataObserver(ScrollPager pager) {
		this.pager = pager;
	}

	void onChanged() {
		if (pager.scrolling) {
			pager.pendingRefresh = true;
		} else {
			pager.populatePages();
		}
	}

	void onInvalidated() {
		if (pager.scrolling) {
			pager.pendingRefresh = true;
		} else {
			// Invalidation refills only the current page.
			pager.fillPage(pager.curScreen);
		}
	}
}
