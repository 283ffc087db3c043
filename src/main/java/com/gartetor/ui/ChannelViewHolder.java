/*
 * Holds the child views of one channel row, which ChannelListAdapter.initViewHolder looks up once
 * and stores as the row's tag. getView and ItemTouchListener then reach them through that tag
 * without searching the view tree again.
 */
package com.gartetor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChannelViewHolder
{
    public ImageView coverView;
    public TextView titleView;
    public ImageView selectView;
    public RelativeLayout selectedBgLayout;
    public View overlayView;
    public ImageView coverTopView;
    public ImageView badgeView;
    final ChannelListAdapter adapter;
    public RelativeLayout containerLayout;

    public LinearLayout titleLayout;
    public TextView episodeView;

    protected ChannelViewHolder(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }
}
