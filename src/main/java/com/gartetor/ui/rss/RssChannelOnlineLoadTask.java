/*
 * Handles the first online load of a channel's article list. It implements TaskListener directly
 * rather than extending EmptyTaskListener. The listener collects items, swaps them into the list
 * only when at least one arrived, then clears the loading flags, the wait view and any
 * pull-to-refresh state.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.async.TaskListener;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.util.Logger;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

class RssChannelOnlineLoadTask implements TaskListener {

    private List<RssChannelItemInfo> articles;

    final RssChannelContentActivity activity;

    RssChannelOnlineLoadTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // No super call exists here, since TaskListener is implemented directly.
        articles = new ArrayList<RssChannelItemInfo>();
    }

    @Override
    public void onUpdateProgress(Object data) {
        activity.addLoadedItem(articles, data);
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.finishing) {
            return;
        }
        ReadingProgressInfo progressInfo = (ReadingProgressInfo) result;
        // The "no data" toast appears only when the result reports chapter 0 and the list is still
        // empty.
        if (progressInfo != null && progressInfo.getChapter() == 0 && activity.adapter.getCount() == 0) {
            ToastUtils.showById(activity.context, R.string.message_no_data);
        }
        // An empty batch leaves the existing list in place instead of clearing it.
        if (articles.size() > 0) {
            activity.resetList();
            activity.appendLoadedArticles(articles);
            activity.listView.setFooterDividersEnabled(true);
        }
        // These resets run on every completed load, including empty ones, so the activity can
        // start another load.
        activity.loadingMore = false;
        activity.waitView.setVisibility(View.GONE);
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        activity.onlineLoading = false;
        Logger.d("RssChannelContentActivity", "loadRssChannelContentOnLine onPostExecute");
    }
}
