/*
 * Follows the same flow as ChannelLoadCallback but sends progress items to prefetchCatalogCover.
 * It clears the adapter before loading, then refreshes the list, removes the footer when the page
 * count is not above the current page, hides any progress view and stores the next page.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;

class MoreLoadCallback extends EmptyTaskListener {
    final ContentCenterVideoActivity activity;
    final ChannelListState state;

    MoreLoadCallback(final ContentCenterVideoActivity act, final ChannelListState state) {
        this.activity = act;
        this.state = state;
    }

    @Override
    public void onPreExecute() {
        activity.channelAdapter.clear();
    }

    @Override
    public void onUpdateProgress(Object result) {
        activity.prefetchCatalogCover(result);
    }

    @Override
    public void onPostExecute(Object result) {
        activity.channelAdapter.notifyDataSetChanged();
        // The result must be a ReadingProgressInfo; any other type fails this cast.
        ReadingProgressInfo progress = (ReadingProgressInfo) result;
        if (progress.getPageCount() > state.page) {
            state.hasMore = false;
        } else {
            state.listView.setFooterDividersEnabled(true);
            state.listView.removeFooterView(state.footerView);
        }
        if (state.progressView != null) {
            state.progressView.setVisibility(View.GONE);
        }
        state.nextPage = progress.getNextPage();
    }

}
