/*
 * Handles loading the next page of a channel online. It collects progress items into a fresh list,
 * appends them to the activity, then sets paging flags from the result. It shows a toast about
 * cached or missing network when offline. The footer spinner is hidden at the end of every load
 * that reaches the flag updates.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

class RssChannelLoadMoreOnlineTask extends EmptyTaskListener{
    private List<RssChannelItemInfo> articles;

    final RssChannelContentActivity activity;

    RssChannelLoadMoreOnlineTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        articles = new ArrayList<RssChannelItemInfo>();
    }

    @Override
    public void onUpdateProgress(Object data) {
        activity.addLoadedItem(articles, data);
    }

    @Override
    public void onPostExecute(Object result) {
        // Skips all UI updates once the activity is finishing.
        if (activity.finishing) {
            return;
        }
        activity.appendLoadedArticles(articles);
        ReadingProgressInfo progressInfo = (ReadingProgressInfo) result;
        if (progressInfo != null) {
            // More pages remain: loadingMore is cleared, and when offline a toast says the content
            // came from cache. For example, total 4 with pageIndex 2 lands here.
            if (progressInfo.getTotal() > activity.pageIndex) {
                activity.loadingMore = false;
                if (!HttpUtils.isNetworkAvailable(activity.context)){
                    ToastUtils.showById(activity.context, R.string.message_cache_without_network);
                }
            } else if(progressInfo.getTotal() > 0){
                activity.noMoreArticles = true;
            }
        } else {
            // With no result, pageIndex goes back one page and loadingMore is cleared so a later
            // load can try again. A no-network toast is shown if offline.
            activity.pageIndex--;
            activity.loadingMore = false;
            if (!HttpUtils.isNetworkAvailable(activity.context)){
                ToastUtils.showById(activity.context, R.string.message_no_network);
            }
        }
        activity.footerLoadingLayout.setVisibility(View.GONE);
        Logger.d("RssChannelContentActivity", "loadMoreRssChannelContentOnLine onPostExecute");
    }
}
