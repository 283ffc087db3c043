/*
 * Dialog button handler created by RssDownloadProgressCallback; a click reaches the download
 * fragment through that parent callback and calls its openSettings.
 */
package com.gartetor.ui.settings;

import android.content.DialogInterface;

class RetryDownloadClickListener implements android.content.DialogInterface.OnClickListener {
    final RssDownloadProgressCallback parent;

    RetryDownloadClickListener(RssDownloadProgressCallback rssDownloadProgressCallback) {
        parent = rssDownloadProgressCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.fragment.openSettings();
    }
}
