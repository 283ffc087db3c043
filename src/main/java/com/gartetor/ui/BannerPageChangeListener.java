/*
 * Keeps the banner indicator and bannerPosition in step with the page the user selects, and
 * restarts the auto-advance countdown.
 */
package com.gartetor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final SubscriptionFragment parent;

	BannerPageChangeListener(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position >= 0 && position < parent.banners.size()) {
			View mask = parent.bannerIndicator.getContainer()
					.getChildAt(position);
			parent.bannerIndicator.scrollToView(mask);
			parent.bannerPosition = position;
			// Removing any pending message 1 before reposting gives a manual swipe a full 4500 ms
			// before the next advance.
			parent.handler.removeMessages(1);

			parent.handler.sendEmptyMessageDelayed(1, 4500);
		}
	}
}
