/*
 * Caches one grid cell's child views and the video it currently shows; the adapter's touch and
 * click listeners reach it through the cover's tag.
 */
package com.gartetor.fragment.microvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.document.MicroVideoInfo;

class MicroVideoViewHolder {
	final MicroVideoGridAdapter adapter;

	MicroVideoViewHolder(MicroVideoGridAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView cover;
	public View coverLayout;
	public ImageView coverTop;
	public TextView title;
	public TextView playTime;
	public TextView playLength;

	public MicroVideoInfo video;
}
