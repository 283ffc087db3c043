/*
 * Callback for a host that shows a message given by its resource id.
 */
package com.gartetor.bestlibs;

public interface PublishHost {
	void showMessage(int msgId);
}
