/*
 * Swipe handler for the download settings screen: a right swipe closes RssDownloadSettingsActivity
 * through AnimationHelper.finishWithTransition instead of a plain finish, so the exit uses that
 * helper's transition.
 */
package com.gartetor.ui.settings;

import android.content.Context;

import com.gartetor.util.AnimationHelper;
import com.gartetor.util.SwipeGestureListener;

class RssDownloadSettingsBackHandler extends SwipeGestureListener {
    final RssDownloadSettingsActivity activity;

    RssDownloadSettingsBackHandler(RssDownloadSettingsActivity rssDownloadSettingsActivity, Context context) {
        super(context);
        activity = rssDownloadSettingsActivity;
    }

    @Override
    public void onSwipeRight() {
        AnimationHelper.finishWithTransition(activity);
    }
}
