/*
 * Saves the first visible list position in fragment.selection each time scrolling comes to rest,
 * so the fragment can restore it. onScroll does nothing.
 */
package com.gartetor.messagecenter;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 记住列表滚动到的位置，重建界面时恢复
 */
class ListScrollListener implements OnScrollListener {
	final MessageListFragment fragment;

	ListScrollListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Recording only at idle stores the position where the list stopped, not every
		// intermediate frame.
		if (scrollState == SCROLL_STATE_IDLE) {
			fragment.selection = view.getFirstVisiblePosition();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
