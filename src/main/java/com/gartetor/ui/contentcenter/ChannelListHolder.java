/*
 * Holds the views of one ChannelListAdapter row, including the owner line, and is stored as the
 * row's tag so recycled rows skip findViewById.
 */
package com.gartetor.ui.contentcenter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelListHolder {
	final ChannelListAdapter adapter;

	ChannelListHolder(ChannelListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public ImageView logoView;
	public TextView nameView;
	public ImageButton addButton;
	public TextView addedView;
	public TextView ownerView;
}
