/*
 * Each time the list service reports an update, the next page is loaded, unless a MyListLoadTask
 * is still running, which it marks by setting finished to true.
 */
package com.gartetor.bestlibs;

import com.gartetor.ui.ServiceCallback;

class ServiceReadyCallback implements ServiceCallback {
    final LibServiceConnection owner;

    ServiceReadyCallback(LibServiceConnection libServiceConnection) {
        this.owner = libServiceConnection;
    }

    @Override public void onUpdate() {
        if (!this.owner.owner.finished) {
            this.owner.owner.loadNextPage();
        }
    }
}
