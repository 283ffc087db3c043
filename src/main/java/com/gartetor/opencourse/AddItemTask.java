/*
 * Runnable that appends one recommendation to the owning adapter and then redraws its list.
 */
package com.gartetor.opencourse;

import com.gartetor.document.OpenCourseRecommendInfo;

class AddItemTask implements Runnable {
	final RecommendListAdapter owner;
	final OpenCourseRecommendInfo info;
	AddItemTask(RecommendListAdapter owner, OpenCourseRecommendInfo info) {
		this.owner = owner;
		this.info = info;
	}
	@Override
	public void run() {
		owner.items.add(info);
		// 新添加的，是折叠状态
		owner.expandedStates.add(false);
		// Each item gets one entry in all three lists, so an index means the same row in each, and
		// a new row starts on page 0.
		owner.pageIndexes.add(0);
		owner.notifyDataSetChanged();
	}
}
