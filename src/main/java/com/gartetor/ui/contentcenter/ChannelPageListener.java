/*
 * Ties the activity's audio task to a drawer: opening starts the video list request for the
 * current catalog and page, and closing cancels the task.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.ApiUrls;
import com.gartetor.widget.OnDrawerStateListener;

class ChannelPageListener implements OnDrawerStateListener {
    final ContentCenterVideoActivity activity;
    final ChannelListState holder;

    ChannelPageListener(final ContentCenterVideoActivity act, final ChannelListState holder) {
        this.activity = act;
        this.holder = holder;
    }

    @Override
    public void onOpen() {
        // The URL template receives the catalog id, then the page number.
        activity.audioTask.execute(new String[] { String.format(ApiUrls.videoListUrl,
                activity.currentCata.getId(), holder.page) });
    }

    @Override
    public void onClose() {
        activity.audioTask.cancel(true);
    }
}
