/*
 * Completes a channel subscription on the activity. The channel status is set to 2, and any
 * pending date is shown. The subscription version is bumped, subscriptionAdded is flagged, and the
 * change is recorded in the cloud history when the service is bound.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.cache.RssPreferences;

class RssChannelSubscribeTask extends EmptyTaskListener {
    final RssChannelContentActivity activity;

    RssChannelSubscribeTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        // Status is set before addHistory, so the history entry records status 2.
        activity.channelInfo.setStatus(2);
        if (activity.pendingUrl != null && !activity.pendingUrl.equals("")) {
            activity.showDateParts(activity.pendingUrl);
            activity.dateLayout.setVisibility(View.VISIBLE);
            activity.dayView.setVisibility(View.VISIBLE);
        }
        RssPreferences.setSubscriptionVersion(activity.context, System.currentTimeMillis());
        activity.subscriptionAdded = true;
        // With no bound service, the history entry is skipped.
        if (activity.rssService != null) {
            activity.rssService.addHistory(activity.cataId, activity.channelInfo.getUuid(), activity.channelInfo.getStatus(), activity.channelInfo.getName());
        }
    }
}
