/*
 * Connects the list's pull gestures to MessageListFragment's paging: pulling down reloads page 1,
 * and pulling up loads the next page.
 */
package com.gartetor.messagecenter;

import android.widget.TextView;

import com.gartetor.widget.RefreshListener;

class MessageListPullListener implements RefreshListener {

	final MessageListFragment fragment;

	MessageListPullListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.listView.setPullLoadEnable(false);
		fragment.isLoading = true;
		fragment.currentPage = 1;
		fragment.fetchPage(fragment.currentPage);
	}

	@Override
	public void onLoadMore() {
		fragment.listView.setPullRefreshEnable(false);
		if (fragment.messages != null && !fragment.messages.isEmpty()) {
			// With 20 items per page, 40 loaded messages request page 3, and so do 45, because
			// integer division drops the partial page.
			fragment.currentPage = fragment.messages.size() / 20 + 1;
		} else {
			fragment.currentPage = 1;
		}
		fragment.fetchPage(fragment.currentPage);
	}

	@Override
	public void onShowRefreshTime(TextView textView) {
		textView.setText(fragment.getLastRefreshLabel());
	}

}
