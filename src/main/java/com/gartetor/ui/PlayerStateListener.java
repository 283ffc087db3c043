/*
 * Sync listener that turns off cloudService's automatic sync when a sync starts and reloads the
 * fragment's channels when it finishes.
 */
package com.gartetor.ui;

import com.gartetor.logic.SyncListener;

class PlayerStateListener implements SyncListener{
	final SubscriptionFragment parent;

	PlayerStateListener(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onSyncStart() {
		parent.cloudService.setAutoSync(false);
	}

	@Override
	public void onSyncFinish() {
		parent.refreshChannelTask();
	}
}
