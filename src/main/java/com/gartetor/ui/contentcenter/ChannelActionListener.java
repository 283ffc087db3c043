/*
 * Callback the adapter uses to report that a channel was subscribed or unsubscribed.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.document.RssChannelInfo;

public interface ChannelActionListener {
    public void onChannelAdd(RssChannelInfo channel);

    public void onChannelRemove(RssChannelInfo channel);
}
