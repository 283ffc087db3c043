/*
 * Callback for a tapped RSS item, receiving the item and its list position.
 */
package com.gartetor.ui.rss;

import com.gartetor.document.RssChannelItemInfo;

public interface OnRssItemClickListener {
	public void onItemClick(RssChannelItemInfo ci,int index);
}
