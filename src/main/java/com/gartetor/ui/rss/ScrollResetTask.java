/*
 * Clears the activity's first-page hint flag when the timer fires, on the Timer's thread.
 */
package com.gartetor.ui.rss;

import java.util.TimerTask;

class ScrollResetTask extends TimerTask {

    final RssChannelContentActivity activity;

    ScrollResetTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstPageHintShown = false;
    }
}
