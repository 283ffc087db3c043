/*
 * Switches a row's detail flipper, with animation, to the page whose entry the user taps in the
 * select bar. The tapped view's tag must hold that page index as an Integer.
 */
package com.gartetor.opencourse;

import android.view.View;

import com.gartetor.widget.OnSelectedViewClickListener;

class GestureListener implements OnSelectedViewClickListener {
	final RecommendListAdapter owner;
	private RecommendViewHolder holder;

	public GestureListener(RecommendListAdapter owner,RecommendViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onSelectedViewClick(View view) {
		Integer curItem = (Integer) view.getTag();
		this.holder.flipper.setCurrentItem(curItem, true);
	}

	@Override
	public void onNoneSelected() {}

}
