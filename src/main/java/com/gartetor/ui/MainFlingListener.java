/*
 * Intercepts flings on the main screen. When the newhand guide is enabled, slidingMenu2.c()
 * returns true, and a rightward fling starts left of the menu's right edge, it opens
 * NewhandNavigationActivity with fromLast set. Any other fling, or a missing menu, goes to the
 * base swipe handling.
 */
package com.gartetor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.gartetor.AppConfig;
import com.gartetor.util.SwipeGestureListener;
import com.belvoro.R;

class MainFlingListener extends SwipeGestureListener {

	final MainActivity mainActivity;

	MainFlingListener(MainActivity mainActivity, Context context) {
		super(context);
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = true;
		if (mainActivity.slidingMenu2 != null && mainActivity.slidingMenu2.getMenu() != null) {
			// For example, with the menu's right edge at 120, a fling from x=40 to x=300 opens the
			// guide, but one starting at x=200 does not.
			if (AppConfig.newhandGuideEnabled && mainActivity.slidingMenu2.c() && (e2.getX() > e1.getX()) &&
					(e1.getX() < mainActivity.slidingMenu2.getMenu().getRight())) {
				Intent i = new Intent(mainActivity, NewhandNavigationActivity.class);
				i.putExtra("fromLast", true);
				mainActivity.startActivity(i);
				mainActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.hold);
			} else {
				result = super.onFling(e1, e2, velocityX, velocityY);
			}
		} else {
			result = super.onFling(e1, e2, velocityX, velocityY);
		}
		return result;
	}

}
