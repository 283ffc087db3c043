/*
 * Runnable that empties the adapter's item, expanded-state and page-index lists, then redraws the
 * list.
 */
package com.gartetor.opencourse;

class ClearAndRefreshTask implements Runnable {
	final RecommendListAdapter owner;
	ClearAndRefreshTask(RecommendListAdapter owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// All three lists are cleared together so their indexes stay aligned.
		owner.items.clear();
		owner.expandedStates.clear();
		owner.pageIndexes.clear();
		owner.notifyDataSetChanged();
	}
}
