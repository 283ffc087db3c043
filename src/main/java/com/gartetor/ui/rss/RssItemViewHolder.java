/*
 * Holds the image, text and layout views of one RSS item row, along with the adapter it belongs
 * to.
 */
package com.gartetor.ui.rss;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RssItemViewHolder {
	
	final RssChannelItemAdapter adapter;

	public ImageView coverView;
	public ImageView imageView;
	public TextView titleView;
	public TextView tagView;
	public TextView abstractView;
	public TextView timeView;
	public LinearLayout classifyLayout;
	public TextView classifyView;
	public LinearLayout contentLayout;
	/**
	 * Starts false on construction; this class never changes it.
	 */
	public boolean loaded;
	
	public RssItemViewHolder(RssChannelItemAdapter adapter) {
		this.adapter = adapter;
		this.loaded = false;
	}
}
