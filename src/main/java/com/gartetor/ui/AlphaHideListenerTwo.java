/*
 * Sets SubscriptionFragment's bottomToolBar to GONE when the attached animation ends, so it stops
 * taking layout space afterwards.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class AlphaHideListenerTwo extends AnimationListenerAdapter {
	final SubscriptionFragment parent;

	AlphaHideListenerTwo(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.bottomToolBar.setVisibility(View.GONE);
	}

}
