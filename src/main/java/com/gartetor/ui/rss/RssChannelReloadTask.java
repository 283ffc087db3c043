/*
 * Treats a right swipe as a request to close the content activity with a result.
 */
package com.gartetor.ui.rss;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

class RssChannelReloadTask extends SwipeGestureListener {

    final RssChannelContentActivity activity;

    RssChannelReloadTask(RssChannelContentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        activity.finishWithResult();
    }

}
