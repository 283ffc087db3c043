/*
 * Holds references to a grid cell's cover, title, subtitle and count views, linked to the
 * BestLibsAdapter passed in.
 */
package com.gartetor.bestlibs;

import android.widget.ImageView;
import android.widget.TextView;

class GridItemHolder {
    public ImageView cover;
    public TextView title;
    public TextView subtitle;
    public TextView count;

    final BestLibsAdapter owner;

    GridItemHolder(BestLibsAdapter adapter) {
        this.owner = adapter;
    }

}
