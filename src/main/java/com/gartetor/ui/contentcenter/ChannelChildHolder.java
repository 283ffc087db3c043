/*
 * Holds the views of one child row in NewspaperAreaAdapter, stored as the row's tag so a recycled
 * row's views are reused without being looked up again.
 */
package com.gartetor.ui.contentcenter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelChildHolder {
	final NewspaperAreaAdapter adapter;

	ChannelChildHolder(NewspaperAreaAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public ImageView logoView;
	public TextView nameView;
	public ImageButton addButton;
	public TextView addedView;
}
