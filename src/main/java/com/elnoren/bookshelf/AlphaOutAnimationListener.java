/*
 * Sets the view to GONE only when the animation ends, so a fade-out stays visible while it runs
 * and then gives up its layout space.
 */
package com.elnoren.bookshelf;

import android.view.View;
import android.view.animation.Animation;

class AlphaOutAnimationListener implements Animation.AnimationListener {

	private final View view;

	AlphaOutAnimationListener(BookShelf shelf, View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
