package com.gartetor.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import com.gartetor.ApiUrls;
import com.gartetor.document.FeedbackMessage;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.settings.FeedbackParser;
import com.gartetor.util.AppConfig;
import com.gartetor.util.Logger;

import java.util.List;

class FeedbackUnreadCountTask implements Runnable {
	final MenuFragment fragment;
	final SharedPreferences setting;

	FeedbackUnreadCountTask(MenuFragment fragment, SharedPreferences setting) {
		this.fragment = fragment;
		this.setting = setting;
	}

	@Override
	public void run() {
		Activity activity = fragment.activity;
		String url = String.format(ApiUrls.getFeedsAllUrl, setting.getString("feedback_ssid", ""),
				UserPrefs.getFeedbackLastLoadId(activity), AppConfig.environment);
		try {
			List<FeedbackMessage> messages = FeedbackParser.parseMessages(url, true);
			if (messages == null) {
				return;
			}
			UserPrefs.setFeedbackUnreadCount(activity, messages.size());
			setting.edit().putLong("last_load_feedback_unread_msg_count_time", System.currentTimeMillis())
					.putBoolean("feedback_read_state_changed", false).commit();
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					fragment.menuAdapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}
}
