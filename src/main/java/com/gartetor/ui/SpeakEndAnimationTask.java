/*
 * Runnable that starts the "translate_btn_end" animation on the given button, resolving the anim
 * resource by name through ResourceLookup when it runs, so it can be posted for later.
 */
package com.gartetor.ui;

import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.elnoren.core.ResourceLookup;

class SpeakEndAnimationTask implements Runnable {
	final SpeechActivity activity;
	final Button button;

	SpeakEndAnimationTask(SpeechActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void run() {
		button.startAnimation(AnimationUtils.loadAnimation(activity,
				ResourceLookup.getResourceId(activity, "anim",
						"translate_btn_end")));
	}
}
