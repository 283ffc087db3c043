/*
 * Loads a page of channel articles and updates the list and the date header. Items are buffered
 * through activity.addItem. When the load finishes, the result's book id becomes the pending date
 * URL, which is shown at once for type 2 channels. The list is replaced only when items arrived,
 * and loading state is reset at the end.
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

class RssChannelPageLoadTask extends EmptyTaskListener {
    private List<RssChannelItemInfo> articles;

    final RssChannelContentActivity activity;

    RssChannelPageLoadTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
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
        // A non-null result means the load answered; null is handled below as a possible network
        // failure.
        ReadingProgressInfo progressInfo = (ReadingProgressInfo) result;
        if (progressInfo != null) {
            if (progressInfo.getChapter() == 0 && activity.adapter.getCount() == 0) {
                ToastUtils.showById(activity.context, R.string.message_no_data);
            }
            // 重新获取当前页面的url转成日期
            activity.pendingUrl = progressInfo.getBookId();
            // Only type 2 channels show the date header here. Other types keep pendingUrl for
            // later display by other code.
            if (activity.channelInfo.getType() == 2) {
                if (activity.pendingUrl != null && !activity.pendingUrl.equals("")) {
                    activity.showDateParts(activity.pendingUrl);
                    activity.dayView.setVisibility(View.VISIBLE);
                    activity.dateLayout.setVisibility(View.VISIBLE);
                }
            }
            if (articles.size() > 0) {
                activity.listView.setFooterDividersEnabled(true);
            }
        } else {
            // The no-network toast appears only when nothing is on screen and the network is down.
            if (activity.adapter.getCount() == 0 && !HttpUtils.isNetworkAvailable(activity.context)) {
                ToastUtils.showById(activity.context, R.string.message_no_network);
            }
        }

        activity.loadingMore = false;
        activity.waitView.setVisibility(View.GONE);
        // Clearing and appending happen only for a non-empty batch, so a failed load keeps the
        // earlier list.
        if (articles.size() > 0) {
            activity.resetList();
            activity.appendLoadedArticles(articles);
        }
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        activity.onlineLoading = false;
    }
}
