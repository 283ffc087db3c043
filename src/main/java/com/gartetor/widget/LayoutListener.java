package com.gartetor.widget;

import android.view.ViewTreeObserver;

/** Takes the header's full height once it is laid out. */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ExtListView listView;

	LayoutListener(ExtListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
