/*
 * Hides the activity's add button and, when a date URL is pending, shows the date parts for it.
 * The date and day views are made visible only in that case.
 */
package com.gartetor.ui.rss;

import android.view.View;

class ContentRefreshRunnable implements Runnable {
    final RssChannelContentActivity activity;

    ContentRefreshRunnable(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.addButton.setVisibility(View.GONE);
        // A null or empty pendingUrl skips the date display, so the date views keep whatever
        // visibility they already had.
        if (activity.pendingUrl != null && !activity.pendingUrl.equals("")) {
            activity.showDateParts(activity.pendingUrl);
            activity.dateLayout.setVisibility(View.VISIBLE);
            activity.dayView.setVisibility(View.VISIBLE);
        }
    }
}
