/*
 * Runs one page load of the resource list. Footer dividers show while the task runs, and each
 * progress item gets its icon loaded. On completion the list is refreshed and the paging fields of
 * the shared ResourceListState are updated from the result.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;

class ResourceFooterLoadCallback extends EmptyTaskListener {
	final ContentCenterResourceActivity activity;
	final ResourceListState holder;

	ResourceFooterLoadCallback(ContentCenterResourceActivity activity,
			ResourceListState holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onPreExecute() {
		holder.listView.setFooterDividersEnabled(true);
	}

	@Override
	public void onUpdateProgress(Object data) {
		activity.loadItemIcon(holder, data);
	}

	@Override
	public void onPostExecute(Object data) {
		activity.runOnUi(holder);
		holder.listView.setFooterDividersEnabled(false);
		// A result that is not a ReadingProgressInfo throws ClassCastException, and a null result
		// throws when getTotal is called.
		ReadingProgressInfo pi = (ReadingProgressInfo) data;
		// loading is cleared only when getTotal exceeds pageNo, for example total 5 against pageNo
		// 3; otherwise it keeps its value.
		if (pi.getTotal() > holder.pageNo) {
			holder.loading = false;
		}
		if (holder.loadMoreView != null) {
			holder.loadMoreView.setVisibility(View.GONE);
		}
		holder.totalPages = pi.getScore();
	}
}
