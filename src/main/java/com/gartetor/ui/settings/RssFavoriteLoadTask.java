/*
 * Drives a background load of favorites into RssFavoriteActivity. onPreExecute sets loadingMore
 * and empties both the adapter and the items list. Each progress update adds one item and hides
 * the wait view. onPostExecute flushes the items, shows the empty state when it applies, and
 * clears loadingMore.
 */
package com.gartetor.ui.settings;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

import java.util.ArrayList;

class RssFavoriteLoadTask extends EmptyTaskListener {
    final RssFavoriteActivity activity;

    RssFavoriteLoadTask(RssFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object obj) {
        activity.flushItems();
        ReadingProgressInfo readingProgressInfo = (ReadingProgressInfo) obj;
        // The empty state appears only when favorites is empty and the ReadingProgressInfo chapter
        // is zero or less; with an empty list, the first clause already holds.
        if ((activity.favorites.size() <= 0 || readingProgressInfo.getTotal() <= activity.page) &&
                activity.favorites.size() <= 0 && readingProgressInfo.getChapter() <= 0) {
            activity.findViewById(R.id.view_no_content).setVisibility(View.VISIBLE);
            ToastUtils.showById(activity, R.string.message_no_favorite);
        }

        activity.waitView.setVisibility(View.GONE);
        activity.loadingMore = false;
    }

    @Override
    public void onPreExecute() {
        activity.loadingMore = true;
        activity.adapter.clear();
        activity.items = new ArrayList();
    }

    @Override
    public void onUpdateProgress(Object obj) {
        activity.addItem(obj);
        activity.waitView.setVisibility(View.GONE);
    }
}
