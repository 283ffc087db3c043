/*
 * Forwards channel selection changes from SelectionListener to
 * RssDownloadSettingsActivity.setChannelSelected, passing the channel and its new checked state
 * unchanged.
 */
package com.gartetor.ui.settings;

import com.gartetor.document.RssCollectionsInfo;

class RssDownloadSettingsActivityListener implements SelectionListener {
    final RssDownloadSettingsActivity activity;

    RssDownloadSettingsActivityListener(RssDownloadSettingsActivity rssDownloadSettingsActivity) {
        activity = rssDownloadSettingsActivity;
    }

    @Override
    public void onSelectionChanged(RssCollectionsInfo rssDataInfo, boolean flag) {
        activity.setChannelSelected(rssDataInfo, flag);
    }
}
