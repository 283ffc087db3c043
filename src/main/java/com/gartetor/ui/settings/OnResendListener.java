/*
 * Callback the adapter invokes after marking a message as state 1 for resending.
 */
package com.gartetor.ui.settings;

import com.gartetor.document.FeedbackMessage;

public interface OnResendListener {
	
	public void onResend(FeedbackMessage message);

}
