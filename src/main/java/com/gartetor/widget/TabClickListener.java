/*
 * Selects the SelectBar4OpenCourse item whose index is stored as the clicked view's Integer tag.
 */
package com.gartetor.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final SelectBar4OpenCourse bar;

	TabClickListener(SelectBar4OpenCourse bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		bar.selectItem((Integer) v.getTag());
	}
}
