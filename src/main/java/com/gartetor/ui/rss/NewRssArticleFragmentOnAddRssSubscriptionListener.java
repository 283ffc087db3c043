package com.gartetor.ui.rss;

import com.gartetor.document.RssChannelInfo;

public interface NewRssArticleFragmentOnAddRssSubscriptionListener {
	public void onAddChannel(RssChannelInfo channel, String cataid, int position);

	public int getOnItemClickPosition();
}
