package com.gartetor.ui.contentcenter;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.cache.RssPreferences;

class ChannelAddCallback extends EmptyTaskListener {
	final ChannelAddClickListener parent;

	ChannelAddCallback(ChannelAddClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onPostExecute(Object obj) {
		parent.channel.setSubscribeState(2);
		parent.statusView.setText(com.belvoro.R.string.added);
		// The current time serves as the new subscription version.
		RssPreferences.setSubscriptionVersion(parent.adapter.context, System.currentTimeMillis());
		if (parent.adapter.getChannelListener() != null) {
			parent.adapter.getChannelListener().onChannelAdd(parent.channel);
		}
	}

}
