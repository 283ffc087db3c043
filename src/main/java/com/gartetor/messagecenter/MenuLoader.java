/*
 * Background task that fetches the first-level message menus for the user's school and reports the
 * outcome to the activity's handler. The request carries the stored school id. The reply is a JSON
 * envelope whose result field must be 1, and each entry of msg.results becomes a MessageMenu.
 * Success is posted as what=1 carrying the list. Failure is posted as what=2, with an error string
 * when one is at hand.
 */
package com.gartetor.messagecenter;

import com.gartetor.school.UserPrefs;
import com.gartetor.util.HttpUtils;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息一级菜单加载器
 *
 */
class MenuLoader implements Runnable {
	
	final MessageCenterActivity activity;
	
	MenuLoader(MessageCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			int unitid = UserPrefs.getSchoolId(activity);
			String url = "http://mc.service.example/apis/message/menus.jspx?unitid=%d&clientType=android";
			url = String.format(Locale.getDefault(), url, unitid);
			String json = HttpUtils.fetch(url);
			// A null or blank response is reported as what=2 with the localized loading_failed
			// text.
			if (json != null && !json.trim().equals("")) {
				JSONObject obj = new JSONObject(json);
				int result = obj.optInt("result", 0);
				// A missing result field defaults to 0 and counts as failure. The server's
				// errorMsg is shown when present, else loading_failed.
				if (result != 1) {
					String errorMsg = obj.optString("errorMsg", activity.getString(R.string.loading_failed));
					activity.handler.obtainMessage(2, errorMsg).sendToTarget();
				} else {
					JSONObject msg = obj.optJSONObject("msg");
					// page, pageSize and totalCount describe the whole response, so the same
					// values are copied onto every menu built below.
					int page = msg.optInt("page", 0);
					int pageSize = msg.optInt("pageSize", 0);
					int totalCount = msg.optInt("totalCount", 0);
					JSONArray array = msg.optJSONArray("results");
					
					List<MessageMenu> menus = new ArrayList<MessageMenu>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						if (object != null) {
							MessageMenu menu = new MessageMenu();
							menu.setPage(page);
							menu.setPageSize(pageSize);
							menu.setTotalCount(totalCount);
							menu.setId(object.optInt("id", 0));
							menu.setName(object.optString("name", null));
							menu.setNeedLogin(object.optInt("needLogin", 0));
							// order takes the activity's schoolId field, not a value from the
							// entry.
							menu.setOrder(activity.schoolId);
							// Entries with id 0 or no name are dropped, so the list can be shorter
							// than results or empty.
							if (menu.getId() != 0 && menu.getName() != null) {
								menus.add(menu);
							}
						}
					}
					
					activity.handler.obtainMessage(1, menus).sendToTarget();
				}
			} else {
				activity.handler.obtainMessage(2, activity.getString(R.string.loading_failed)).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during the fetch or parsing is posted as what=2 with no message
			// object, unlike the other failure paths, which attach text.
			activity.handler.sendEmptyMessage(2);
		}
	}
}
