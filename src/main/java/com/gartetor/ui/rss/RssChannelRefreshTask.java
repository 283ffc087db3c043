/*
 * Refreshes a channel list by clearing the adapter before the load and appending the new items
 * afterwards. Loading is marked finished in every case that passes the finishing check. The wait
 * view is hidden only when the result reports chapters.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelItemInfo;

import java.util.ArrayList;
import java.util.List;

class RssChannelRefreshTask extends EmptyTaskListener {
    private List<RssChannelItemInfo> articles;

    final RssChannelContentActivity activity;

    RssChannelRefreshTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The adapter is cleared at start, so a finishing activity or an empty load leaves the
        // list empty.
        activity.adapter.clear();
        articles = new ArrayList<>();
    }

    @Override
    public void onUpdateProgress(Object data) {
        activity.addItem(articles, data);
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.finishing) {
            return;
        }
        activity.appendArticles(articles);
        ReadingProgressInfo progressInfo = (ReadingProgressInfo) result;
        activity.loadingMore = false;
        // With a null result or chapter 0, the wait view stays visible.
        if (progressInfo != null && progressInfo.getChapter() > 0) {
            activity.waitView.setVisibility(View.GONE);
            if (articles.size() > 0) {
                activity.listView.setFooterDividersEnabled(true);
            }
        }
    }
}
