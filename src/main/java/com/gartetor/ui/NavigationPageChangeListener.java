/*
 * Closes the guide when the user keeps dragging on its last page, remembering the pager's scroll
 * state between callbacks.
 */
package com.gartetor.ui;

import android.support.v4.view.ViewPager;

class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

	final NewHandNavigationFragment fragment;
	private int scrollState;

	NavigationPageChangeListener(NewHandNavigationFragment newhandnavigationfragment) {
		super();
		fragment = newhandnavigationfragment;
		// Starts as 0, the idle scroll state.
		scrollState = 0;
	}

	public void onPageScrollStateChanged(int state) {
		scrollState = state;
	}

	/**
	 * Finishes only while a drag is in progress on the last item and the page has not moved off
	 * it.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 在最后一页继续拖动时关闭引导页
		if (fragment.viewPager.getCurrentItem() == fragment.viewPager.getAdapter().getCount() - 1
				&& scrollState == ViewPager.SCROLL_STATE_DRAGGING && positionOffsetPixels == 0)
			fragment.getActivity().finish();
	}

	public void onPageSelected(int position) {

	}
}
