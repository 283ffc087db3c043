/*
 * Drives the read activity's UI from a background content load. Before the load starts, it shows
 * the progress view and empties the pager. Each progress update appends one article. When the load
 * finishes, it enables edge hints and hides the progress view.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;

class RssContentLoadCallback extends EmptyTaskListener {
	
	final RssChannelContentReadActivity activity;
	
	RssContentLoadCallback(RssChannelContentReadActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute() {
		activity.progressView.setVisibility(View.VISIBLE);
		activity.pagerAdapter.clear();
	}

	@Override
	public void onUpdateProgress(Object obj) {
		activity.appendArticle(obj);
	}

	@Override
	public void onPostExecute(Object obj) {
		// The result must be a ReadingProgressInfo, or the cast throws. When its total exceeds the
		// current page index, for example 5 against page 3, the last-page hint is switched off.
		ReadingProgressInfo rp = (ReadingProgressInfo) obj;
		if (!activity.edgeHintEnabled) {
			activity.edgeHintEnabled = true;
		}
		new HideProgressRunnable(this).run();
		if (rp.getTotal() > activity.pageIndex) {
			activity.lastHintEnabled = false;
		}
	}
}
