package com.gartetor.ui;

import com.gartetor.async.TaskListener;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.RssCollectionsInfo;

class ChannelLoadListener implements TaskListener {
	final ChannelShelfActivity activity;

	ChannelLoadListener(ChannelShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		activity.channels.clear();
	}

	@Override
	public void onUpdateProgress(Object progress) {
		activity.channels.add(InfoConverter.toRssChannelInfo((RssCollectionsInfo) progress));
	}

	@Override
	public void onPostExecute(Object result) {
		if (activity.channels.isEmpty()) {
			activity.onEmptyChannels();
		}
		activity.onLoadFinished();
		activity.adapter.notifyDataSetChanged();
	}
}
