/*
 * Sends one page's refresh to every DownloadDetailFragment in the pager owner's shared list.
 */
package com.gartetor.opencourse;

class PagerRefreshListener implements RefreshListener {
    final DownloadPagerAdapter owner;

    PagerRefreshListener(DownloadPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        for (DownloadDetailFragment fragment : this.owner.owner2.fragments) {
            fragment.refreshList();
        }
    }
}
