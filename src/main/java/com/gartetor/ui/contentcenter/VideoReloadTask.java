/*
 * Turns a right swipe into a back navigation for the video activity, but only when its view stack
 * holds more than one entry, so a swipe on the last remaining view does nothing.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

class VideoReloadTask extends SwipeGestureListener {
    final ContentCenterVideoActivity activity;

    VideoReloadTask(ContentCenterVideoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        if (this.activity.viewStack.size() > 1) {
            this.activity.onBackPressed();
        }
    }
}
