/*
 * A city row that inflates item_city_child into itself and exposes its icon and name views as
 * public fields for direct updates.
 */
package com.gartetor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvoro.R;
import com.gartetor.widget.section.IndexPath;

/** A row of the city list (layout item_city_child: ivLocation, city). */
public class CityItemView extends LinearLayout {

	/**
	 * Fixed at construction; each row keeps the index path it was built with.
	 */
	final IndexPath indexPath;
	public ImageView iconView;
	public TextView nameView;

	public CityItemView(Context context, IndexPath indexPath) {
		super(context);
		this.indexPath = indexPath;
		LayoutInflater.from(context).inflate(R.layout.item_city_child, this);
		iconView = (ImageView) findViewById(R.id.ivLocation);
		nameView = (TextView) findViewById(R.id.city);
	}
}
