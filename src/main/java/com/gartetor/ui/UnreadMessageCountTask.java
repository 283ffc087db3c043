package com.gartetor.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import com.gartetor.ApiUrls;
import com.gartetor.BaseApplication;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;

import org.json.JSONObject;

class UnreadMessageCountTask implements Runnable {
	final MenuFragment fragment;
	final SharedPreferences setting;

	UnreadMessageCountTask(MenuFragment fragment, SharedPreferences setting) {
		this.fragment = fragment;
		this.setting = setting;
	}

	@Override
	public void run() {
		Activity activity = fragment.activity;
		String url = String.format(ApiUrls.unreadCountUrl, BaseApplication.uniqueId,
				setting.getLong("last_load_message_center_unread_msg_count_time", 0), 0, 0,
				UserPrefs.getAreaId(activity), UserPrefs.getSchoolId(activity), UserPrefs.getUid(activity));
		try {
			String json = HttpUtils.fetch(url);
			if (json == null) {
				return;
			}
			UserPrefs.setUnreadMessageCount(activity, new JSONObject(json).optInt("msg"));
			setting.edit().putLong("last_load_message_center_unread_msg_count_time", System.currentTimeMillis())
					.putBoolean("message_center_read_state_changed", false).commit();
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
