package com.gartetor.widget;

import android.view.View;
import android.widget.AbsListView;

/** A scroll listener of an {@link ExtListView} that also hears its header and footer move. */
public interface ScrollCallback extends AbsListView.OnScrollListener {

	/**
	 * Called in addition to the OnScrollListener callbacks while the header or footer moves.
	 */
	public void onScrolling(View view);
}
