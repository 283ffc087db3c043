/*
 * One click handler is shared by the download fragment's buttons, and it tells them apart by
 * comparing the clicked view.
 */
package com.gartetor.ui.settings;

import android.app.Activity;
import android.view.View;

class RssDownloadFragmentClickListener implements android.view.View.OnClickListener {
    final RssDownloadFragment fragment;

    RssDownloadFragmentClickListener(RssDownloadFragment rssDownloadFragment) {
        fragment = rssDownloadFragment;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(fragment.actionButton)) {
            fragment.openSettings();
        } else if (view.equals(fragment.cancelDownloadButton)) {
            // The downloader may be absent: it is cancelled if present, and the hosting activity
            // finishes in either case.
            if (fragment.downloader != null) {
                fragment.downloader.cancel();
            }
            ((Activity) fragment.context).finish();
        }
    }
}
