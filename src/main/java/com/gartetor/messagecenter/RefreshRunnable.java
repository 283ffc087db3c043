/*
 * Runnable form of the activity's layoutIndicators, for passing that call wherever a Runnable is
 * expected.
 */
package com.gartetor.messagecenter;

/**
 * 重新布局指示器
 *
 */
class RefreshRunnable implements Runnable {

	final MessageCenterActivity activity;
	
	RefreshRunnable(MessageCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.layoutIndicators();
	}
	
}
