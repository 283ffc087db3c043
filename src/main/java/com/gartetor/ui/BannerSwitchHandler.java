/*
 * On message 1 it advances the banner carousel, moving pager, indicator and bannerPosition to the
 * next banner and wrapping to the first after the last.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BannerSwitchHandler extends Handler {
	final SubscriptionFragment parent;

	BannerSwitchHandler(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int nextPosition = parent.bannerPosition + 1;
			// Example: with 3 banners and bannerPosition 2, next is 3, which is past the end, so
			// everything returns to 0.
			if (nextPosition >= parent.banners.size()) {
				View mask = parent.bannerIndicator.getContainer().getChildAt(0);
				parent.bannerIndicator.scrollToView(mask);
				parent.bannerPager.setCurrentItem(0, true);
				parent.bannerPosition = 0;
			} else {
				View mask = parent.bannerIndicator.getContainer().getChildAt(
						nextPosition);
				parent.bannerIndicator.scrollToView(mask);
				parent.bannerPager.setCurrentItem(nextPosition, true);
				parent.bannerPosition = nextPosition;
			}
			break;
		}
	}
}
