/*
 * View holder for one ResourceListAdapter row. It is stored as the row view's tag, so a recycled
 * row reuses its logo, name, add button and description views.
 */
package com.gartetor.ui.contentcenter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ResourceItemHolder {

    final ResourceListAdapter adapter;

    public ResourceItemHolder(ResourceListAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageView logoView;

    public TextView nameView;

    public ImageButton addButton;

    public TextView descView;

}
