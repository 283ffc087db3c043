/*
 * Listens to a page load and feeds its results into the activity's article list. onPreExecute
 * starts a fresh buffer, and each progress item is added to it through the activity. onPostExecute
 * appends the whole batch, then uses the returned ReadingProgressInfo total to decide whether more
 * pages may load.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelItemInfo;

import java.util.ArrayList;
import java.util.List;

class RssChannelCacheSyncTask extends EmptyTaskListener {

    /**
     * Per-run buffer, recreated in onPreExecute, so onUpdateProgress must not fire before it.
     */
    private List<RssChannelItemInfo> articles;


    final RssChannelContentActivity activity;

    RssChannelCacheSyncTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        articles = new ArrayList<>();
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
            // The total is compared with the current page number. For example, total 5 with
            // pageIndex 3 clears loadingMore, total 3 with pageIndex 3 sets noMoreArticles, and
            // total 0 changes neither flag.
            if (progressInfo.getTotal() > activity.pageIndex) {
                activity.loadingMore = false;
            } else if (progressInfo.getTotal() > 0) {
                activity.noMoreArticles = true;
            }
        } else {
            // A null result moves the page counter back one page.
            activity.pageIndex--;
        }
        activity.footerLoadingLayout.setVisibility(View.GONE);
    }
}
