/*
 * Callback that receives a tapped image's index and its document id.
 */
package com.gartetor.ui.rss;

public interface RssArticleFragmentRssImgOnClickListener {
	public void onClick(String ImageIndex,String docid);
}
