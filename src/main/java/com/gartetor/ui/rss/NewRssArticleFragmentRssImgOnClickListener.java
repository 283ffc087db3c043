/*
 * Callback that receives the image index of a tapped article image.
 */
package com.gartetor.ui.rss;

public interface NewRssArticleFragmentRssImgOnClickListener {
	public void onClick(String imageindex);
}
