/*
 * Background runnable that fetches feedback messages from the server and saves each one locally
 * under the current user and school. It then tells FeedbackActivity to reload on success, sends
 * handler code 1 when nothing came back, and sends code 2 on any exception. Afterwards it syncs
 * the read state with the last server id or, when that is not positive, with the school type.
 */
package com.gartetor.ui.settings;

import android.util.Log;

import com.gartetor.ApiUrls;
import com.gartetor.document.FeedbackMessage;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.AppConfig;

import java.util.List;

//加载反馈  
class FeedbackLoader implements Runnable{

	FeedbackLoader(FeedbackActivity fa){
		feedbackActivity = fa;
	}
	
	private final FeedbackActivity feedbackActivity;
	
	@Override
	public void run() {
		try {
			int lastLoadId = 0;
			String url = ApiUrls.getFeedsUrl;
			// In every mode other than MODE_LOGIN_REQUIRED, the first format argument is empty;
			// otherwise the activity's ssid fills it.
			boolean mustLogined = UserPrefs.getMode(feedbackActivity) != UserPrefs.MODE_LOGIN_REQUIRED;//登录
			if(mustLogined){
				url = String.format(url, "", feedbackActivity.userName, AppConfig.environment);
			}else{
				url = String.format(url, feedbackActivity.ssid, feedbackActivity.userName, AppConfig.environment);
			}
			List<FeedbackMessage> feedbacks = FeedbackParser.parseMessages(
					url, mustLogined);
			if (feedbacks != null && !feedbacks.isEmpty()) {
				for (FeedbackMessage message : feedbacks) {
					message.setOwner(UserPrefs.getUsername(feedbackActivity));
					message.setSchoolId(UserPrefs.getSchoolId(feedbackActivity));
					feedbackActivity.saveMessage(message);
				}
				// The last list element's server id becomes the last-load id; only when it is
				// positive is it stored as text and the unread count reset to 0.
				lastLoadId = feedbacks.get(feedbacks.size() - 1).getServerId();
				if (lastLoadId > 0) {
					feedbackActivity.userName = lastLoadId + "";
					Log.d(FeedbackActivity.TAG, "mLastLoadId : " + feedbackActivity.userName);
					UserPrefs.setFeedbackLastLoadId(feedbackActivity, feedbackActivity.userName);
					UserPrefs.setFeedbackUnreadCount(feedbackActivity, 0);
				}
				feedbackActivity.loadMessages();
			} else {
				feedbackActivity.handler.obtainMessage(1).sendToTarget();
			}
			// syncReadState runs with lastLoadId when it is positive, otherwise with a positive
			// school type, otherwise not at all.
			int schoolId = feedbackActivity.getSchoolType();
			if (lastLoadId > 0) {
				feedbackActivity.syncReadState(lastLoadId);
			} else if (schoolId > 0) {
				feedbackActivity.syncReadState(schoolId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			feedbackActivity.handler.obtainMessage(2).sendToTarget();
		}
	}
}
