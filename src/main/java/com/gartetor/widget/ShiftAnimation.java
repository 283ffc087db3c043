/*
 * A TranslateAnimation from the item's place to (toX, toY) that lasts the ScrollPager's
 * scrollDuration. When it ends, it repopulates the pager's pages if a refresh was held back.
 */
package com.gartetor.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Moves an item one slot back after the item before it was removed. */
class ShiftAnimation extends TranslateAnimation implements Animation.AnimationListener {

	final ScrollPager pager;
	final View view;

	ShiftAnimation(ScrollPager pager, View view, float toX, float toY) {
		super(0, toX, 0, toY);
		this.pager = pager;
		this.view = view;
		setDuration(pager.scrollDuration);
		// Fill-after keeps the view drawn at the shifted place until the pages are laid out again.
		setFillAfter(true);
		setAnimationListener(this);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (pager.pendingRefresh) {
			pager.populatePages();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
