/*
 * Callbacks from a countdown: once at start, once per remaining count, once at zero.
 */
package com.gartetor.util;

public interface  CountdownListener {
	void onStart();
	void onTick(int remaining);
	void onFinish();
}
