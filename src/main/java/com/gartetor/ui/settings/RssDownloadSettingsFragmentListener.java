/*
 * Fragment counterpart of the activity selection listener: each channel selection change goes
 * straight to RssDownloadSettingsFragment.setChannelSelected with the same arguments.
 */
package com.gartetor.ui.settings;

import com.gartetor.document.RssCollectionsInfo;

class RssDownloadSettingsFragmentListener implements SelectionListener {
    final RssDownloadSettingsFragment fragment;

    RssDownloadSettingsFragmentListener(RssDownloadSettingsFragment rssDownloadSettingsFragment) {
        fragment = rssDownloadSettingsFragment;
    }

    @Override
    public void onSelectionChanged(RssCollectionsInfo rssDataInfo, boolean flag) {
        fragment.setChannelSelected(rssDataInfo, flag);
    }
}
