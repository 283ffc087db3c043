/*
 * Background loop that posts a message to the owner's handler every 5 ms until owner.stopped is
 * set: code 2 while closing, otherwise code 0.
 */
package com.gartetor.widget;

import android.os.SystemClock;

class HeartBeatIdleThread extends Thread {

	final HeartBeatShapeView owner;

	HeartBeatIdleThread(HeartBeatShapeView heartbeatshapeview) {
		super();
		owner = heartbeatshapeview;
	}

	public void run() {
		do {
			if (owner.stopped)
				break;
			if (owner.closing)
				owner.heartBeatHandler.sendEmptyMessage(2);
			else
				owner.heartBeatHandler.sendEmptyMessage(0);
			SystemClock.sleep(5L);
		} while (true);
	}
}
