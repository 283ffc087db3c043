/*
 * Callbacks fired when an RSS channel is removed from or added to the user's channels.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.document.RssChannelInfo;

public interface ChannelChangeListener {
	public void onChannelRemoved(RssChannelInfo channelInfo);
	public void onChannelAdded(RssChannelInfo channelInfo);
}
