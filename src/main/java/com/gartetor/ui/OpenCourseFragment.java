/*
 * Tabbed container for the open-course pages, built on TabPagerFragment with an
 * OpenCoursePagerAdapter. The search, edit-mode and selection methods forward to pages held by
 * that adapter. They work only after getItem has created the page concerned, and until then the
 * adapter's getter returns null. Tab selections are passed on to the attached activity when it
 * implements CourseTabSelectListener.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gartetor.fragment.base.TabPagerAdapter;
import com.gartetor.fragment.base.TabPagerFragment;
import com.gartetor.opencourse.SelectionListener;
import com.gartetor.util.Logger;
import com.belvoro.R;

import java.util.Date;

public class OpenCourseFragment extends TabPagerFragment {
	static final String TAG = OpenCourseFragment.class.getSimpleName();
	
	private OpenCoursePagerAdapter pagerAdapter;
	
	private CourseTabSelectListener pageSelectListener;	//	用于Tab切换时通知Activity

	/**
	 * Reuses a fragment already registered under TAG and re-places it in the container; otherwise
	 * it adds a new one. Either way the commit runs asynchronously, so the returned fragment may
	 * not be attached yet.
	 */
	public static OpenCourseFragment addOrReplaceFragment(FragmentManager fm, int containerId) {
		OpenCourseFragment fragment = (OpenCourseFragment) fm.findFragmentByTag(TAG);
    	if(fragment == null){
    		fragment = new OpenCourseFragment();
    		Logger.info(TAG, "onCreate new OpenCourseFragment");
    		fm.beginTransaction().add(containerId, fragment, OpenCourseFragment.TAG).commit();
    	} else {
    		Logger.info(TAG, "onCreate replaces OpenCourseFragment");
    		fm.beginTransaction().replace(containerId, fragment, TAG).commit();
    	}
    	return fragment;
	}
	
	
	@Override
	public TabPagerAdapter<Object> createAdapter(Fragment parentFragment) {
		// Uses the parent's child fragment manager and keeps the adapter so the page accessors
		// below can reach its pages.
		pagerAdapter = new OpenCoursePagerAdapter(this, parentFragment.getChildFragmentManager());
		return pagerAdapter;
	}

	@Override
	public int getUncheckedColorRes() {
		return 0;
	}

	public void resetResults(String keywords){
		pagerAdapter.getSearchPage().reload("", 0);
	}
	
	public void loadCategory(int classId){
		// -1 means no category and reloads with an empty filter; any other id is passed as its
		// decimal string, so 12 becomes "12".
		if(classId == -1){
			pagerAdapter.getSearchPage().reload("", 0);
		} else {
			pagerAdapter.getSearchPage().reload(classId + "", 0);
		} 
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The offscreen limit keeps up to three pages on each side of the current one alive.
		pager.setForbidenScroll(true);
		pager.setExpenseOnTouch(true);
		pager.setOffscreenPageLimit(3);
		Logger.info(TAG, "onActivityCreated");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.info(TAG, "onPause " + new Date().toLocaleString());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info(TAG, "onDestroy " + new Date().toLocaleString());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.info(TAG, "onResume " + new Date().toLocaleString());
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_opencourse;
	}

	@Override
	public int getCheckedColorRes() {
		return 0;
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// The listener is set only in onAttach, so it stays null when the host activity does not
		// implement the interface.
		if(pageSelectListener != null){
			pageSelectListener.onTabChanged(position);
		}
		onPageScrolledTo(position);	
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		onPageScrolledTo(position);
		
		
	}

	/**
	 * 页面滚动时执行
	 */
	private void onPageScrolledTo(int position) {
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof CourseTabSelectListener){
			pageSelectListener = (CourseTabSelectListener) activity;
		}
		Logger.info(TAG, "onAttach");
	}
	
	
	public boolean canLoadMore(){
		return pagerAdapter.getCourseListPage().isEditMode();
	}

	public void setCourseScrollEnabled(boolean editing) {
		pagerAdapter.getCourseListPage().setEditMode(editing);
	}
	
	public void setRecommendScrollEnabled(boolean editing) {
		pagerAdapter.getRecommendPage().setEditMode(editing);
	}
	
	public boolean hasRecommendItems(){
		// Unlike the other accessors, this one guards against a page not yet created and reports
		// false in that case.
		return pagerAdapter.getRecommendPage() == null ? false : pagerAdapter.getRecommendPage().isEditMode();
	}

	public void setRecommendListener(final SelectionListener listener) {
		pagerAdapter.getRecommendPage().setSelectionListener(listener);
	}
	
	public void setCourseListener(final SelectionListener listener) {
		pagerAdapter.getCourseListPage().setSelectionListener(listener);
	}
	
	public void refreshCourses(){
		pagerAdapter.getCourseListPage().confirmDeleteSelected();
	}
	

	public void refreshRecommend(){
		pagerAdapter.getRecommendPage().confirmDeleteSelected();
	}

}
