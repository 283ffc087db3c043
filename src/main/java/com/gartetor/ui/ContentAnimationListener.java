/*
 * Keeps the fragment's content toggle button in step with an expand or collapse animation. The
 * button is disabled while the animation runs.
 */
package com.gartetor.ui;

import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;
import com.belvoro.R;

class ContentAnimationListener extends AnimationListenerAdapter {
	
	final BestBeautifulLibImageFragment fragment;
	
	ContentAnimationListener(BestBeautifulLibImageFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.contentButton.setClickable(false);
		// expanded still holds the state from before the animation, because it is flipped only in
		// onAnimationEnd.
		if (fragment.expanded) {
            fragment.contentButton.setImageResource(R.drawable.best_libs_iv_up);
        } else {
            fragment.contentButton.setImageResource(R.drawable.best_libs_iv_down); 

        }
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.contentButton.setClickable(true);
        // The state flips only once the button is clickable again, so one animation toggles it
        // exactly once.
        fragment.expanded = !fragment.expanded;
	}


}
