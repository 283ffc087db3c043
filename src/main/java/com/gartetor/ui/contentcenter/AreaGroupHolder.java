/*
 * Holds the arrow, name and root views of one group row so the area adapter can reuse them.
 */
package com.gartetor.ui.contentcenter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AreaGroupHolder {
	final NewspaperAreaAdapter adapter;

	AreaGroupHolder(NewspaperAreaAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public ImageView arrowView;
	public TextView nameView;
	public LinearLayout root;
}
