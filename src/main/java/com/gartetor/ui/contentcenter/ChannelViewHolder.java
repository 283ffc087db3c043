/*
 * Keeps one row's logo, name, add button and added label so RssChannelAdapter can rebind a
 * recycled row without looking the views up again.
 */
package com.gartetor.ui.contentcenter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder {
    final RssChannelAdapter adapter;
    public ImageView logo;
    public TextView name;
    public ImageButton addButton;
    public TextView addedText;

    ChannelViewHolder(RssChannelAdapter adapter) {
        this.adapter = adapter;
    }
}
