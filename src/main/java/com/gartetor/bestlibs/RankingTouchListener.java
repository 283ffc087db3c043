/*
 * Forwards every touch on the attached view to the ranking pager and returns whether the pager
 * handled it.
 */
package com.gartetor.bestlibs;

import android.view.MotionEvent;
import android.view.View;

class RankingTouchListener implements View.OnTouchListener {
	final BestLibsRankingFragment fragment;

	RankingTouchListener(BestLibsRankingFragment fragment) {
		this.fragment = fragment;
	}

	
	public boolean onTouch(View v, MotionEvent event) {
		return fragment.pager.dispatchTouchEvent(event);
	}

}
