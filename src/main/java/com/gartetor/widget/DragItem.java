package com.gartetor.widget;

import android.view.View;

/** A slot of the pager during a drag: the view it holds and the index that view started at. */
class DragItem {

	final ScrollPager pager;
	View view;
	int startIndex;
	int endIndex;

	DragItem(ScrollPager pager, View view, int startIndex, int endIndex) {
		this.pager = pager;
		bind(view, startIndex, endIndex);
	}

	void reset() {
		bind(null, -1, -1);
	}

	boolean isBound() {
		return view != null;
	}

	void bind(View view, int startIndex, int endIndex) {
		this.view = view;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
}
