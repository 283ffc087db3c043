/*
 * Caches one row's name text and arrow image so the adapter can reuse inflated rows.
 */
package com.gartetor.school;

import android.widget.ImageView;
import android.widget.TextView;

public class SchoolItemHolder {
	public TextView schoolName;
	public ImageView arrow;
	
	final SchoolListAdapter adapter;
	
	public SchoolItemHolder(SchoolListAdapter adapter) {
		this.adapter = adapter;
	}
}
