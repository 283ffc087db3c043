/*
 * Holds the icon, name, size, date and checkbox views of one row, plus the ScannedRecordsAdapter
 * passed at construction.
 */
package com.gartetor.ui.settings;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class CacheItemHolder {
	public ImageView icon;
	public TextView name;
	public TextView size;
	public TextView date;
	public CheckBox checkBox;
	final ScannedRecordsAdapter adapter;

	public CacheItemHolder(ScannedRecordsAdapter adapter) {
		this.adapter = adapter;
	}
}
