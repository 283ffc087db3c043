/*
 * Runnable that inflates one indicator radio button and appends it to the recommend fragment's tab
 * group. The button is 7dp square, with a 5dp left margin and a 4dp right margin, all converted to
 * pixels.
 */
package com.gartetor.opencourse;

import android.view.View;
import android.widget.RadioGroup;

import com.belvoro.R;
import com.gartetor.util.DisplayUtil;

class RecommendRadioAdder implements Runnable {

	final RecommendPagerAdapter adapter;

	RecommendRadioAdder(RecommendPagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void run() {
		// The view is inflated without attaching it, because it is added below with these explicit
		// layout params.
		View dot = adapter.fragment.activity.getLayoutInflater().inflate(R.layout.opencourse_recommend_bottom_radiobtn, adapter.fragment.tabGroup, false);
		android.widget.RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DisplayUtil.dpToPx(adapter.fragment.getActivity(), 7), DisplayUtil.dpToPx(adapter.fragment.getActivity(), 7));
		params.rightMargin = DisplayUtil.dpToPx(adapter.fragment.getActivity(), 4);
		params.leftMargin = DisplayUtil.dpToPx(adapter.fragment.getActivity(), 5);
		adapter.fragment.tabGroup.addView(dot, params);
	}
}
