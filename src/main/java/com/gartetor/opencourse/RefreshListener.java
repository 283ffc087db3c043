/*
 * Callback that DownloadTask.onFinish fires through its owner's listener; PagerRefreshListener
 * answers it by refreshing every page.
 */
package com.gartetor.opencourse;

public interface RefreshListener {
    void onRefresh();
}
