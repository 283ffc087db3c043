/*
 * Click handler tied to one tab index at construction. Each click moves the activity's pager to
 * that page with smooth scrolling.
 */
package com.gartetor.messagecenter;

import android.view.View;

/**
 * 切换指示器点击监听器
 *
 */
class TabClickListener implements View.OnClickListener {
	
	final MessageCenterActivity activity;
	private int tabIndex;
	
	TabClickListener(MessageCenterActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(tabIndex, true);
	}

}
