/*
 * Called when the user taps the load-state view to load again.
 */
package com.gartetor.fragment;

public interface RetryListener {

	void onRetry();
	
}
