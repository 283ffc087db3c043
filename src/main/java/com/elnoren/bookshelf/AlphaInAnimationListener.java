/*
 * Sets the view to VISIBLE as soon as the animation starts, so a fade-in is seen from its first
 * frame; end and repeat do nothing.
 */
package com.elnoren.bookshelf;

import android.view.View;
import android.view.animation.Animation;

class AlphaInAnimationListener implements Animation.AnimationListener {

	private final View view;

	AlphaInAnimationListener(BookShelf shelf, View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
