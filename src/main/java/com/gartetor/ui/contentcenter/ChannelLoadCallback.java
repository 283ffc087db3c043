/*
 * Drives one channel-list load for ContentCenterVideoActivity. It clears the adapter before the
 * task runs and passes each progress item to prefetchChannelCover. Afterwards it refreshes the
 * list and updates paging in the shared ChannelListState.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;

class ChannelLoadCallback extends EmptyTaskListener {
    final ContentCenterVideoActivity activity;
    final ChannelListState holder;

    ChannelLoadCallback(final ContentCenterVideoActivity act, final ChannelListState holder) {
        this.activity = act;
        this.holder = holder;
    }

    @Override
    public void onPreExecute() {
        activity.channelAdapter.clear();
    }

    @Override
    public void onUpdateProgress(Object result) {
        activity.prefetchChannelCover(result);
    }

    @Override
    public void onPostExecute(Object result) {
        activity.channelAdapter.notifyDataSetChanged();
        ReadingProgressInfo state = (ReadingProgressInfo) result;
        // When the page count is not above the current page, the footer is taken off the list. The
        // next page number is stored from the response in either case.
        if (state.getPageCount() > holder.page) {
            holder.hasMore = false;
        } else {
            holder.listView.setFooterDividersEnabled(true);
            holder.listView.removeFooterView(holder.footerView);
        }
        // progressView may be null, so it is hidden only when present.
        if (holder.progressView != null) {
            holder.progressView.setVisibility(View.GONE);
        }
        holder.nextPage = state.getNextPage();
    }
}
