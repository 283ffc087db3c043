/*
 * Resend handler that passes the chosen FeedbackMessage straight to FeedbackActivity.sendMessage,
 * reusing the normal send path.
 */
package com.gartetor.ui.settings;

import com.gartetor.document.FeedbackMessage;

class FeedbackItemListener implements OnResendListener {

	FeedbackItemListener(FeedbackActivity fa){
		feedbackActivity = fa;
	}
	
	private final FeedbackActivity feedbackActivity;
	
	@Override
	public void onResend(FeedbackMessage message) {
		feedbackActivity.sendMessage(message);
	}
}
