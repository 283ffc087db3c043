/*
 * Swipe handler for the download screen: a right swipe finishes RssDownloadActivity, then returns
 * the base class's result for the same gesture.
 */
package com.gartetor.ui.settings;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

class RssDownloadBackHandler extends SwipeGestureListener {
    final RssDownloadActivity activity;

    RssDownloadBackHandler(RssDownloadActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean handleSwipeRight() {
        activity.finish();
        return super.handleSwipeRight();
    }
}
