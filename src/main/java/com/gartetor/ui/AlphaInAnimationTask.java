/*
 * Runnable that starts the "alpha_in" animation on the given view, resolving the anim resource by
 * type and name through ResourceLookup when it runs.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.elnoren.core.ResourceLookup;

class AlphaInAnimationTask implements Runnable {
	final SpeechActivity activity;
	final View view;

	AlphaInAnimationTask(SpeechActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		view.startAnimation(AnimationUtils.loadAnimation(activity,
				ResourceLookup.getResourceId(activity, "anim", "alpha_in")));
	}

}
