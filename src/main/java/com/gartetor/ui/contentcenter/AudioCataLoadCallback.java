/*
 * Fills the activity's category adapter from a background load: the list is cleared before the
 * task runs, each category reported as progress is appended, and the adapter is refreshed once at
 * the end.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.RssCataInfo;

class AudioCataLoadCallback extends EmptyTaskListener {
	
	final ContentCenterVideoActivity activity;
	final ChannelListState page;
	
	AudioCataLoadCallback(ContentCenterVideoActivity activity, ChannelListState page) {
		this.activity = activity;
		this.page = page;
	}
	
	@Override
	public void onPreExecute() {
		activity.cataAdapter.clearCatas();
	}
	
	@Override
	public void onUpdateProgress(Object info) {
		// Categories arriving after the page is marked loaded are dropped, and the final refresh
		// is skipped too.
		if (!page.loaded) {
			activity.cataAdapter.addCata((RssCataInfo) info);
		}
	}
	
	@Override
	public void onPostExecute(Object result) {
		if (!page.loaded) {
			activity.cataAdapter.notifyDataSetChanged();
			if (page.progressView != null) {
				page.progressView.setVisibility(View.GONE);
			}
		}
	}
	
}
