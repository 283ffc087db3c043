/*
 * Runs after a subscribe task completes and reports the channel held by its
 * ChannelItemClickListener to that listener's adapter as added.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.async.EmptyTaskListener;

class ChannelSubscribeCallback extends EmptyTaskListener {
	final ChannelItemClickListener parent;
	ChannelSubscribeCallback(ChannelItemClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onPostExecute(Object data) {
		// The result passed in is ignored, and the callback is skipped when no listener has been
		// set on the adapter.
		if (parent.adapter.listener != null) {
			parent.adapter.listener.onChannelAdded(parent.channel);
		}
	}
}
