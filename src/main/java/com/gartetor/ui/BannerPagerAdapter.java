/*
 * Pager adapter that serves SubscriptionFragment.bannerViews directly: each view is both the page
 * and its key object.
 */
package com.gartetor.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class BannerPagerAdapter extends PagerAdapter {
	final SubscriptionFragment parent;

	public BannerPagerAdapter(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public int getCount() {
		return parent.bannerViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		return view == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The bounds check skips removal if the list has shrunk since the page was created.
		if (position >= 0 && position < parent.bannerViews.size()) {
			container.removeView(parent.bannerViews.get(position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(parent.bannerViews.get(position), 0);
		return parent.bannerViews.get(position);
	}

	/**
	 * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so rebuilt
	 * bannerViews appear.
	 */
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
}
