/*
 * Receives results from the fragment's RssChannelTask. Each finished page is appended to the
 * fragment's channels list and the list is shown. Each channel reported as progress has its logo
 * downloaded and saved to the icon cache if no cached file exists yet.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.util.StringUtils;

import java.io.File;
import java.util.List;

class ChannelListLoadCallback extends EmptyTaskListener {
    final ChannelListFragment fragment;

    ChannelListLoadCallback(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);

        // A null result adds nothing, but the progress indicator is still replaced by the list
        // below.
        if (result != null) {
            fragment.channels.addAll((List<RssChannelInfo>) result);
            fragment.adapter.notifyDataSetChanged();
        }

        // The list should now be shown.
        if (fragment.getView() != null) {
            fragment.setListShownNoAnimation(true);
        }

    }

    @Override
    public void onUpdateProgress(Object result) {
        super.onUpdateProgress(result);
        if (result != null) {
            RssChannelInfo channel = (RssChannelInfo) result;
            // A download needs both a non-empty logo URL and a non-empty channel id.
            if (channel.getLogoUrl() != null && !channel.getLogoUrl().equals("") && channel.getId() != null && !channel.getId().equals("")) {
                String key = CachePaths.iconPath(channel.getLogoUrl());
                if (!StringUtils.isEmpty(key)) {
                    File file = new File(key);
                    // An existing cache file skips the download, so a logo is fetched only until
                    // its file has been saved.
                    if (!file.exists()) {
                        fragment.imageCache.displayImageWithListener(channel.getLogoUrl(), new LogoLoadListener(this, key));
                    }
                }
            }
        }
    }
}
