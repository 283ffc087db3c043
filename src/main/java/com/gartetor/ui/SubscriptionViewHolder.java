/*
 * Holds the child views of one subscription grid cell, kept as the cell view's tag.
 * ItemHighlightTouchListener reads itemCoverView through that tag to tint it while pressed.
 */
package com.gartetor.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class SubscriptionViewHolder
{
	public View containerView;
    public ImageView coverView;
    public ImageView circleCoverView;
    public TextView titleView;
    public ImageButton deleteButton;
    public TextView itemCoverView;
    final SubscriptionGridAdapter adapter;

    protected SubscriptionViewHolder(SubscriptionGridAdapter adapter) {
        this.adapter = adapter;
    }
}
