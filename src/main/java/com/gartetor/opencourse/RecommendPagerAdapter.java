/*
 * Pager adapter that creates one OpenCourseDetailFragment for each recommended course in items.
 * For every course added, it posts a task that appends an indicator dot to the fragment's tab
 * group.
 */
package com.gartetor.opencourse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.fragment.base.TabPagerAdapter;

class RecommendPagerAdapter extends TabPagerAdapter<OpenCourseRecommendInfo> {

	final OpenCourseRecommendFragment fragment;

	public RecommendPagerAdapter(OpenCourseRecommendFragment fragment, FragmentManager fm) {
		super(fragment, fm);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Fragment getItem(int index) {
		return OpenCourseDetailFragment.newInstance(items.get(index));
	}

	@Override
	public void addItem(OpenCourseRecommendInfo item) {
		super.addItem(item);
		// The dot is added through post, so it is created in a later pass of the tab group's
		// message queue rather than inside addItem.
		fragment.tabGroup.post(new RecommendRadioAdder(this));
	}
}
