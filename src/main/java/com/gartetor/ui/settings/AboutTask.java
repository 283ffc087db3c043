/*
 * Swipe gesture listener for the about screen; a right swipe finishes the given
 * AboutBelvoroActivity through AnimationHelper.finishWithTransition, and other swipe directions
 * are not overridden here.
 */
package com.gartetor.ui.settings;

import android.content.Context;

import com.gartetor.util.AnimationHelper;
import com.gartetor.util.SwipeGestureListener;

class AboutTask extends SwipeGestureListener {
	AboutTask(AboutBelvoroActivity absa, Context context) {
		super(context);
		aboutActivity = absa;
	}
	
	private final AboutBelvoroActivity aboutActivity;
	
	@Override
	public void onSwipeRight() {
		AnimationHelper.finishWithTransition(aboutActivity);
	}
}
