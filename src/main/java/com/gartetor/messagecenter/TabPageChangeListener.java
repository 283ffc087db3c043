/*
 * Keeps the horizontal category indicator bar in step with the ViewPager. On each page selection
 * it scrolls the bar so the chosen tab and a neighbour stay visible. It then restyles every tab as
 * normal and the chosen one as selected, and records the page in activity.currentPage. It reads
 * the activity's indicator lists and scroll view.
 */
package com.gartetor.messagecenter;

import android.support.v4.view.ViewPager;

import com.belvoro.R;

import java.util.ArrayList;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final MessageCenterActivity activity;

	TabPageChangeListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Positions outside the indicator list are ignored; otherwise the width lookups below
		// would go out of range.
		if (position < 0 || position >= activity.indicatorViews.size()) {
			return;
		}
		
		// Widths are measured once, on the first selection after layout, and reused until the list
		// is emptied.
		if (activity.indicatorWidths == null || activity.indicatorWidths.isEmpty()) {
			activity.scrollWidth = activity.indicatorScroll.getWidth();
			activity.indicatorWidths = new ArrayList<Integer>();
			for (int i=0; i<activity.indicatorViews.size(); i++) {
				activity.indicatorWidths.add(activity.indicatorViews.get(i).getWidth());
			}
		}
		
		// Moving right: scroll so the chosen tab and half of the next one fit. With widths
		// 100,120,80 and scrollWidth 200, selecting page 1 gives 100+120+40=260, so the bar
		// scrolls to 60.
		if (position > activity.currentPage) {
			int pixel = 0;
			for (int i=0; i<=position; i++) {
				pixel += activity.indicatorWidths.get(i);
			}
			if (position < activity.indicatorViews.size() - 1) {
				pixel += activity.indicatorWidths.get(position + 1)/2;
			}
			
			if (pixel > activity.scrollWidth) {
				activity.indicatorScroll.smoothScrollTo(pixel - activity.scrollWidth, 0);
			}
		} else {
			// Moving left or reselecting: align the tab's left edge less half the previous tab.
			// Selecting page 1 gives 100-50=50, so the bar scrolls to 50.
			int pixel = 0;
			for (int i=0; i<position; i++) {
				pixel += activity.indicatorWidths.get(i);
			}
			
			if (position > 0) {
				pixel -= activity.indicatorWidths.get(position-1)/2;
			}
			
			if (pixel < activity.scrollWidth) {
				activity.indicatorScroll.smoothScrollTo(pixel, 0);
			}
		}
		
		for (int i=0; i<activity.indicatorViews.size(); i++) {
			activity.indicatorViews.get(i).setBackgroundResource(R.drawable.bg_message_center_category_normal);
			activity.indicatorTexts.get(i).setTextAppearance(activity, R.style.message_center_indicator_default);
		}
		activity.indicatorViews.get(position).setBackgroundResource(R.drawable.bg_message_center_category_selector);
		activity.indicatorTexts.get(position).setTextAppearance(activity, R.style.message_center_indicator_selected);
		
		// Stored last, so the next call compares against this page.
		activity.currentPage = position;
	}
}
