/*
 * Per-list state shared between the resource activity and its callbacks: the keyword and resource
 * type sent to the loader, paging values, the adapter, and the views to update. A new state starts
 * on page 1 with hasMore true and loading false.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.logic.ResourceLoadTask;

class ResourceListState {
	final ContentCenterResourceActivity owner;

	String keyword;
	boolean loading;
	int resourceType;

	int totalPages;
	int pageNo;
	boolean hasMore;
	String pageType;
	ResourceListAdapter adapter;
	ListView listView;

	ResourceLoadTask loader;
	ResourceLoadTask secondaryLoader;

	View footerView;
	View contentView;
	RelativeLayout loadMoreView;
	TextView titleView;
	TextView subtitleView;

	ResourceListState(ContentCenterResourceActivity owner) {
		this.owner = owner;
		this.loading = false;
		this.pageNo = 1;
		this.hasMore = true;
	}
}
