package com.gartetor.widget;

import android.widget.TextView;

/** Pull-down refresh and pull-up load of an {@link ExtListView}. */
public interface RefreshListener {

	public void onRefresh();

	public void onLoadMore();

	/**
	 * Hands over the text view in which the last refresh time is shown.
	 */
	public void onShowRefreshTime(TextView textView);
}
