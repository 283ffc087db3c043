/*
 * A letter header row, inflated into this LinearLayout from a layout the caller gives. That layout
 * must hold tvLocation and ivLocation, or setTitle fails on a null view.
 */
package com.gartetor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvoro.R;
import com.gartetor.widget.section.IndexPath;

/** A letter head of the city list, made from the given layout (tvLocation, ivLocation). */
public class CityHeadView extends LinearLayout {

	private IndexPath indexPath;
	private TextView titleView;
	private ImageView iconView;

	public CityHeadView(Context context, IndexPath indexPath, int layoutId) {
		super(context);
		this.indexPath = indexPath;
		LayoutInflater.from(context).inflate(layoutId, this);
		titleView = (TextView) findViewById(R.id.tvLocation);
		iconView = (ImageView) findViewById(R.id.ivLocation);
	}

	public void setIndexPath(IndexPath indexPath) {
		this.indexPath = indexPath;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Returns the inflated icon view so callers can change its image or visibility.
	 */
	public ImageView getIcon() {
		return iconView;
	}
}
