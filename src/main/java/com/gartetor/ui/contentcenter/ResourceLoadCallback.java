/*
 * Drives one list through a ResourceLoadTask run. Before loading, the adapter is emptied and the
 * load-more view hidden. Each progress item goes to the activity's loadItemIcon, and on completion
 * the result is read as a ReadingProgressInfo to update paging.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;

class ResourceLoadCallback extends EmptyTaskListener {
	final ContentCenterResourceActivity activity;
    final ResourceListState holder;

    ResourceLoadCallback(ContentCenterResourceActivity activity, ResourceListState holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onPreExecute() {
		holder.adapter.clearItems();
		holder.loadMoreView.setVisibility(View.GONE);
		holder.listView.setFooterDividersEnabled(false);
	}

	@Override
	public void onUpdateProgress(Object data) {
		activity.loadItemIcon(holder, data);
	}

	@Override
	public void onPostExecute(Object data) {
		activity.runOnUi(holder);
		// The result must be a ReadingProgressInfo: another type throws ClassCastException, and
		// null throws when getTotal is called.
		ReadingProgressInfo pi = (ReadingProgressInfo) data;
		if (pi.getTotal() > holder.pageNo) {
			holder.hasMore = false;
		} else {
			holder.listView.setFooterDividersEnabled(true);
			holder.listView.removeFooterView(holder.footerView);
		}
		if (holder.contentView != null) {
			holder.contentView.setVisibility(View.GONE);
		}
		// totalPages is taken from getScore of the result, not from getTotal.
		holder.totalPages = pi.getScore();
		// Footer visibility is recomputed from the adapter's item count only when the page type is
		// "0"; a null pageType skips this.
		if (holder.pageType != null
				&& holder.pageType.equals("0")) {
			activity.setFooterVisibility(holder, holder.adapter.getCount());
		}
	}
}
