/*
 * Starts the video activity's videoTask when the drawer opens and cancels it when the drawer
 * closes.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.ApiUrls;
import com.gartetor.widget.OnDrawerStateListener;

class VideoDialogListener implements OnDrawerStateListener {
    final ContentCenterVideoActivity activity;
    final ChannelListState item;

    VideoDialogListener(ContentCenterVideoActivity activity, ChannelListState item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onOpen() {
        // The URL is built with String.format from the audio list template, filled with the
        // current category's path and this list state's page.
        String url = String.format(ApiUrls.audioListUrl, activity.currentCata.getPath(), this.item.page);
        activity.videoTask.execute(url);
    }

    @Override
    public void onClose() {
        activity.videoTask.cancel(true);
    }
}
