package com.gartetor.widget;

import android.view.animation.Animation;
import android.widget.AbsListView.OnScrollListener;

/** Ends the flipper's scroll state once a page has flipped in. */
class FlipAnimationListener extends AnimationListenerAdapter {

	final GestureViewFlipper flipper;

	FlipAnimationListener(GestureViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		flipper.setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
	}
}
