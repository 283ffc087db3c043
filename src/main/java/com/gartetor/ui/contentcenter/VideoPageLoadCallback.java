/*
 * Completion handler for a video page load. Each progress item goes to the activity's
 * prefetchCatalogCover. When the load ends, the channel adapter is refreshed and the
 * ChannelListState's paging is updated from the ReadingProgressInfo result.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.ReadingProgressInfo;

class VideoPageLoadCallback extends EmptyTaskListener {
	final ContentCenterVideoActivity activity;
    final ChannelListState item;

    VideoPageLoadCallback(ContentCenterVideoActivity activity, ChannelListState item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onUpdateProgress(Object cata) {
        activity.prefetchCatalogCover(cata);
    }

    @Override
    public void onPostExecute(Object data) {
        activity.channelAdapter.notifyDataSetChanged();
        ReadingProgressInfo pi = (ReadingProgressInfo) data;
        // hasMore is only ever set to false here, never back to true.
        if (pi.getTotal() > this.item.page) {
            this.item.hasMore = false;
        }
        if (this.item.layout != null) {
            this.item.layout.setVisibility(View.GONE);
        }
        // nextPage is taken from getScore of the result.
        this.item.nextPage = pi.getScore();
    }
}
