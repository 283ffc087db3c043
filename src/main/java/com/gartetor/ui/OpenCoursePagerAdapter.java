/*
 * Builds the open-course tab pages and keeps references to three of them so OpenCourseFragment can
 * call into them. Position 0 is a recommendation page, 2 a download list, 3 a play-record page,
 * and any other position, such as 1, a search list. The play-record page is created once and
 * reused. The download list and search list are rebuilt on each getItem call, replacing the stored
 * reference.
 */
package com.gartetor.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.gartetor.fragment.base.TabPagerAdapter;
import com.gartetor.opencourse.OpenCourseDownloadFragment;
import com.gartetor.opencourse.OpenCourseListFragment;
import com.gartetor.opencourse.OpenCourseRecommendFragment;
import com.gartetor.opencourse.PlayRecordFragment;
import com.gartetor.util.Logger;

import java.util.Date;

class OpenCoursePagerAdapter extends TabPagerAdapter<Object> {
	
	/**
	 * The three page fields stay null until getItem has produced the matching position, and the
	 * getters return them as they are.
	 */
	private OpenCourseListFragment searchPage;
	
	private OpenCourseDownloadFragment courseListPage;

	private PlayRecordFragment recommendPage;

	final OpenCourseFragment owner3;
	
	public OpenCoursePagerAdapter(OpenCourseFragment opencoursefragment,
			FragmentManager fragmentManager) {
		super(opencoursefragment, fragmentManager);
		owner3 = opencoursefragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		Logger.info(OpenCourseFragment.TAG, "getItem " + position + ", " + new Date().toLocaleString());
		if(position == 0){
			fragment = OpenCourseRecommendFragment.newInstance();
		} else if(position == 2){
			// The cast requires newInstance to return this concrete type.
			courseListPage = (OpenCourseDownloadFragment) OpenCourseDownloadFragment.newInstance(1);
			fragment = courseListPage;
		} else if(position == 3){
			if(recommendPage == null)
				recommendPage = new PlayRecordFragment();
			fragment = recommendPage;
		} else {
			searchPage = (OpenCourseListFragment) OpenCourseListFragment.newInstance("", 0);
			fragment = searchPage;
		}
		return fragment;
	} 
	
	public OpenCourseListFragment getSearchPage(){
		return searchPage;
	}
	
	public OpenCourseDownloadFragment getCourseListPage(){
		return courseListPage;
	}
	
	public PlayRecordFragment getRecommendPage(){
		return recommendPage;
	}
}
