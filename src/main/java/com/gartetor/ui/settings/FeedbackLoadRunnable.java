/*
 * Sends one feedback message through activity.postMessage and reports the outcome to the
 * activity's handler. An exception or a null response sets the item's state to 2, posts what=4
 * with the item and removes it. Otherwise the response is parsed, what=3 is posted, and the item
 * is removed only if its state is then 0.
 */
package com.gartetor.ui.settings;

import com.gartetor.ApiUrls;
import com.gartetor.document.FeedbackMessage;

class FeedbackLoadRunnable implements Runnable {

	final FeedbackActivity activity;
	final FeedbackMessage item;

	FeedbackLoadRunnable(FeedbackActivity activity, FeedbackMessage item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		String jsonstr;
		try {
			jsonstr = activity.postMessage(
					ApiUrls.upFeedbackUrl, item);
		} catch (Exception e) {
			item.setState(2);
			activity.handler.obtainMessage(4,
					item).sendToTarget();
			activity.removeMessage(item);
			e.printStackTrace();
			return;
		}

		if (jsonstr == null) {
			item.setState(2);
			activity.handler.obtainMessage(4,
					item).sendToTarget();
			activity.removeMessage(item);
		} else {
			activity.parseSendResult(item, jsonstr);
			activity.handler.obtainMessage(3)
					.sendToTarget();
			if (item.getState() == 0) {
				activity.removeMessage(item);
			}
		}
	}
}
