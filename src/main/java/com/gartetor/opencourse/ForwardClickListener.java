/*
 * Click listener that passes the clicked view to the adapter's openVideo, so the adapter decides
 * what to open.
 */
package com.gartetor.opencourse;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final RecommendListAdapter owner;
	ForwardClickListener(RecommendListAdapter owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.openVideo(v);
	}
}
