/*
 * Caches the name and abstract TextViews of one RssCataAdapter row, so a recycled row skips
 * findViewById.
 */
package com.gartetor.ui.contentcenter;

import android.widget.TextView;

class CataItemHolder {
	public TextView nameView;
	public TextView abstractView;
	final RssCataAdapter adapter;
	
	CataItemHolder(RssCataAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
