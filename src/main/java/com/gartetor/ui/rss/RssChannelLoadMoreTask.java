/*
 * Listens to a background task that pages in further articles, collecting items reported during
 * the run and appending them to the activity's list at the end. Unlike
 * RssChannelLoadMoreCacheTask, it also clears loadingMore on a null result. It shows a toast when
 * the device has no network, picking the message by whether a result came back.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

class RssChannelLoadMoreTask extends EmptyTaskListener {
    private List<RssChannelItemInfo> articles;

    final RssChannelContentActivity activity;

    RssChannelLoadMoreTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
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
        if (progressInfo != null) {
            // More pages remain, so paging is re-enabled. Without a network, the user is shown the
            // cache-without-network message.
            if (progressInfo.getTotal() > activity.pageIndex) {
                activity.loadingMore = false;
                if (!HttpUtils.isNetworkAvailable(activity.context)) {
                    ToastUtils.showById(activity.context, R.string.message_cache_without_network);
                }
            } else if (progressInfo.getTotal() > 0) {
                activity.noMoreArticles = true;
            }
        } else {
            // A null result steps the page index back so that page is requested again, and it
            // allows another load attempt.
            activity.pageIndex--;
            activity.loadingMore = false;
            if (!HttpUtils.isNetworkAvailable(activity.context)) {
                ToastUtils.showById(activity.context, R.string.message_no_network);
            }
        }
        // The footer spinner is hidden on every path that gets past the finishing check.
        activity.footerLoadingLayout.setVisibility(View.GONE);
    }
}
