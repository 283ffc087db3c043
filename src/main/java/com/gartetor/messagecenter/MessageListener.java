/*
 * Callback fired once an opened message's body has been handled.
 */
package com.gartetor.messagecenter;

public interface MessageListener {
	
	void onMessageUpdated();

}
