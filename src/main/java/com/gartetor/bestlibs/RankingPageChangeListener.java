/*
 * Pager callback that keeps the fragment's selected index, page counter and previous/next buttons
 * in step with the visible ranking page. It also invalidates the pager layout on each scroll
 * frame.
 */
package com.gartetor.bestlibs;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

class RankingPageChangeListener implements ViewPager.OnPageChangeListener {
	final BestLibsRankingFragment fragment;

	RankingPageChangeListener(BestLibsRankingFragment fragment) {
		this.fragment = fragment;
	}

	
	public void onPageScrollStateChanged(int arg0) {
	}

	
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (fragment.pagerLayout != null) {
			fragment.pagerLayout.invalidate();
		}
	}

	
	public void onPageSelected(int position) {
		fragment.selectedIndex = position;
		Log.d("wsg", "selectedNum ==== " + fragment.selectedIndex);
		// Position is zero-based, so position 2 of 10 entries shows "3/10".
		fragment.progressText.setText(position + 1 + "/" + BestLibsRankingFragment.libsList.size());
		// Previous hides on the first page and next hides on the last page. With a single entry,
		// both hide.
		fragment.previousButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		fragment.nextButton.setVisibility(position == BestLibsRankingFragment.libsList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
	}
}
