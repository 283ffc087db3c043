/*
 * Plain holder for one download list group: its container and item views, its title and path, and
 * a map from string keys to the DownloadTask shown for each. The map starts empty, so callers can
 * put into it directly.
 */
package com.gartetor.opencourse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

class DownloadItemHolder {
    public ViewGroup container;
    public String path;
    public View itemView;
    final DownloadDetailFragment owner;
    public Map<String, DownloadTask> tasks;
    public TextView title;

    public DownloadItemHolder(DownloadDetailFragment owner) {
        this.owner = owner;
        this.tasks = new HashMap<>();
    }
}
