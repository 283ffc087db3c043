/*
 * Drives the channel list of an audio fragment during a paged load: more is false for a fresh
 * load, which clears the list and shows the full progress view, and true for a next page, which
 * appends behind the footer. The fragment's loading flag stays true between pre and post execute,
 * and the result sets its page and total counters.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

class AudioContentLoadCallback extends EmptyTaskListener {
	
	final boolean more;
	final AudioContentFragment activity;
	
	AudioContentLoadCallback(AudioContentFragment activity, boolean more) {
		this.activity = activity;
		this.more = more;
	}
	
	@Override
	public void onPreExecute() {
		if (!more) {
			activity.listView.setFooterDividersEnabled(false);
			activity.progressView.setVisibility(View.VISIBLE);
			activity.footerView.setVisibility(View.GONE);
			activity.adapter.clear();
		} else {
			activity.listView.setFooterDividersEnabled(true);
			activity.footerView.setVisibility(View.VISIBLE);
		}
		activity.loading = true;
	}
	
	@Override
	public void onUpdateProgress(Object info) {
		// Rows are only added here; the list redraws at the notify in onPostExecute.
		activity.adapter.addChannel((RssChannelInfo) info);
	}
	
	@Override
	public void onPostExecute(Object result) {
		activity.progressView.setVisibility(View.GONE);
		activity.listView.setFooterDividersEnabled(true);
		activity.footerView.setVisibility(View.GONE);
		activity.adapter.notifyDataSetChanged();
		activity.loading = false;
		ReadingProgressInfo progress = (ReadingProgressInfo) result;
		activity.page = progress.getPage();
		activity.total = progress.getTotal();
		// The no-result toast shows only for a first-page search, never when a further page comes
		// back empty.
		if (activity.searching && !more && activity.adapter.getCount() == 0) {
			ToastUtils.showById(activity.getActivity(), R.string.no_search_result_try_other_keyword);
		}
	}
	
}
