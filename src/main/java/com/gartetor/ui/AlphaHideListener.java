/*
 * Sets SubscriptionFragment's doneView to GONE when the attached animation ends, so the view stops
 * taking layout space afterwards.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class AlphaHideListener extends AnimationListenerAdapter {
	final SubscriptionFragment parent;

	AlphaHideListener(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.doneView.setVisibility(View.GONE);
	}
}
