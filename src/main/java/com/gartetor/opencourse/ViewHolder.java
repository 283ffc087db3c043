/*
 * Caches the views of one play-record row. They are found once when the row is inflated and kept
 * as the row's tag, so PlayRecordAdapter.bindView can refill recycled rows.
 */
package com.gartetor.opencourse;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final PlayRecordAdapter adapter;
    public TextView author;
    public ImageView cover;
    public CheckBox selector;
    public TextView time;
    public TextView title;

    ViewHolder(PlayRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
