/*
 * Keeps the child views of one list row so that getView does not look them up again, along with
 * the position of the item the row currently shows. The adapter rewrites position on every bind,
 * and its click handlers reach this holder through view tags.
 */
package com.gartetor.opencourse;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.widget.GestureViewFlipper;
import com.gartetor.widget.ScrollableTextView;
import com.gartetor.widget.SelectBar4OpenCourse;

class RecommendViewHolder {
	
	final RecommendListAdapter owner;
	
	RecommendViewHolder(RecommendListAdapter owner) {
		this.owner = owner;
	}
	
	public ImageView coverImage; 
	public ImageView coverTopImage;
	public ImageView showFooterImage;
	public RelativeLayout coverLayout;
	public ScrollableTextView introInfoText;
	public ScrollableTextView teacherInfoText;
	public LinearLayout footerLayout;
	public TextView titleText;
	public TextView periodText;
	public TextView lecturerText;
	public TextView collegeText;
	public SelectBar4OpenCourse selectBar;
	public GestureViewFlipper flipper;
	public int position;
	
}
