/*
 * Caches the views of one BestLibsListAdapter row. getView fills these fields once at inflation
 * and stores the holder as the row's tag, so a recycled row is rebound without new lookups.
 */
package com.gartetor.bestlibs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ListItemHolder {
    final BestLibsListAdapter owner;

    public TextView date;
    public TextView number;

    public LinearLayout picLayout;
    public ImageView picture;
    public TextView content;

    public LinearLayout praiseLayout;
    public TextView goodCount;

    public ImageView checkIcon;
    public TextView unpassedText;

    public ProgressBar deleteProgress;
    public ImageView deleteIcon;

    ListItemHolder(BestLibsListAdapter bestLibsListAdapter) {
        this.owner = bestLibsListAdapter;
    }

}
