/*
 * Runnable posted to the feedback activity's handler after a picture message is added; it
 * refreshes the list, sets the scroll position to the end, then sends the message.
 */
package com.gartetor.ui.settings;

import com.gartetor.document.FeedbackMessage;

class FeedbackListRefresher implements Runnable {

	FeedbackListRefresher(SavedImageTask sit, FeedbackMessage m) {
		savedImageTask = sit;
		message = m;
	}
	
	final SavedImageTask savedImageTask;
	final FeedbackMessage message;

	@Override
	public void run() {
		savedImageTask.callback.feedbackActivity.adapter.notifyDataSetChanged();
		savedImageTask.callback.feedbackActivity.scrollPosition = savedImageTask.callback.feedbackActivity.messages
				.size();
		// Code 5 is queued 200 ms later, after the adapter has been told the data changed.
		savedImageTask.callback.feedbackActivity.handler.sendEmptyMessageDelayed(
				5, 200);
		savedImageTask.callback.feedbackActivity.sendMessage(message);
	}
}
