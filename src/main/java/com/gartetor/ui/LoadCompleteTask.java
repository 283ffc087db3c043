/*
 * When the task finishes, it refreshes the fragment's channel adapter and ignores the result.
 */
package com.gartetor.ui;

import com.gartetor.async.EmptyTaskListener;

class LoadCompleteTask extends EmptyTaskListener {
	final SubscriptionFragment parent;

	LoadCompleteTask(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onPostExecute(Object result) {
		parent.channelAdapter.refresh();
	}
}
