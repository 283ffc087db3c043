/*
 * Starts loading more items in its ExtListView when its view is clicked.
 */
package com.gartetor.widget;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

	final ExtListView listView;

	FooterClickListener(ExtListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
