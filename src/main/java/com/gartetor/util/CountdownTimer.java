/*
 * Counts down using a Handler bound to the creating thread. start stores the count and interval,
 * then posts the shared TickRunnable, which lowers remaining and reposts itself every interval
 * seconds.
 */
package com.gartetor.util;

import android.os.Handler;

public class CountdownTimer {
	Handler handler = new Handler();
	
	public void start(int countTotal, int intervalSeconds) {
		remaining = countTotal;
		interval = intervalSeconds;
		// The tick is delayed by interval*1000 ms (3 s for interval 3), so the listener normally
		// hears onStart before the first onTick.
		handler.postDelayed(tick, interval * 1000);
		if (listener != null) {
			listener.onStart();
		}
	}
	
	TickRunnable tick = new TickRunnable(this);
	CountdownListener listener;
	
	int remaining;
	int interval = 1;
	
	
	public void setListener(CountdownListener listener) {
		this.listener = listener;
	}
}
