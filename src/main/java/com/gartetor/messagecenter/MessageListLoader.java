/*
 * Fetches one page of messages for a fragment's category and reports the outcome through the
 * fragment's handler. The URL comes from the fragment, the response is read as JSON, and each
 * object in msg.results becomes a MessageProfile tagged with the fragment's category and user.
 * Message code 2 carries an error text. Code 1 carries either the parsed list or no object when
 * the server reports no messages.
 */
package com.gartetor.messagecenter;

import android.app.Activity;

import com.gartetor.util.HttpUtils;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageListLoader implements Runnable {

	final MessageListFragment fragment;
	/**
	 * Passed as the second argument of buildMessageListUrl, after the category's own id.
	 */
	final int categoryId;

	MessageListLoader(MessageListFragment fragment, int categoryId) {
		this.fragment = fragment;
		this.categoryId = categoryId;
	}

	@Override
	public void run() {
		try {
			String url = fragment.buildMessageListUrl(fragment.category.getId(), categoryId);
			// A blank URL, like a blank response below, is reported as a load failure before any
			// JSON is parsed.
			if (url == null || url.trim().equals("")) {
				fragment.handler.obtainMessage(2,
						fragment.getActivity().getString(R.string.loading_failed)).sendToTarget();
				return;
			}
			String jsonString = HttpUtils.fetch(url);
			if (jsonString == null || jsonString.trim().equals("")) {
				fragment.handler.obtainMessage(2,
						fragment.getActivity().getString(R.string.loading_failed)).sendToTarget();
				return;
			}
			JSONObject json = new JSONObject(jsonString);
			// A missing result counts as 0 and is treated as a server error; errorMsg falls back
			// to the generic loading-failed text.
			int result = json.optInt("result", 0);
			if (result == 0) {
				String error = json.optString("errorMsg", fragment.getActivity().getString(R.string.loading_failed));
				fragment.handler.obtainMessage(2, error).sendToTarget();
			} else {
				JSONObject msg = json.optJSONObject("msg");
				int totalCount = msg.optInt("totalCount", 0);
				// A zero or negative total sends code 1 with a null obj instead of an empty list.
				if (totalCount <= 0) {
					fragment.handler.obtainMessage(1).sendToTarget();
				} else {
					JSONArray results = msg.optJSONArray("results");
					List<MessageProfile> tmpMsgs = new ArrayList<MessageProfile>();
					for (int i = 0; i < results.length(); i++) {
						JSONObject msgObj = results.optJSONObject(i);
						// Entries that are not objects are skipped, so the list can be shorter
						// than results.length().
						if (msgObj != null) {
							MessageProfile menuMsg = new MessageProfile();
							menuMsg.setMenu(fragment.category);
							menuMsg.setUid(fragment.getUserId());
							menuMsg.setId(msgObj.optInt("id"));
							menuMsg.setCataId(msgObj.optInt("cataid"));
							menuMsg.setTypeId(msgObj.optInt("typeid"));
							menuMsg.setTag(msgObj.optString("typename"));
							menuMsg.setTitle(msgObj.optString("title"));
							menuMsg.setSender(msgObj.optString("sender"));
							menuMsg.setSenderName(msgObj.optString("sendername"));
							menuMsg.setSendTime(msgObj.optLong("sendtime"));
							menuMsg.setEndTime(msgObj.optLong("endtime"));
							menuMsg.setUpdateTime(msgObj.optLong("updatetime"));
							menuMsg.setDescription(msgObj.optString("description"));
							menuMsg.setBody(msgObj.optString("body"));
							menuMsg.setExtra(msgObj.optString("logoimg"));
							menuMsg.setInvalid(msgObj.optInt("invaild"));
							menuMsg.setUnread(msgObj.optInt("unread"));
							// Every item carries the server's total, for example 42, rather than
							// the size of this page.
							menuMsg.setTotalCount(totalCount);
							tmpMsgs.add(menuMsg);
						}
					}
					fragment.handler.obtainMessage(1, tmpMsgs).sendToTarget();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception ends here, for example from a missing msg or results object or a
			// failed fetch. When the fragment has no activity, the failure is dropped, since the
			// error text needs one.
			Activity activity = fragment.getActivity();
			if (activity == null) {
				return;
			}
			fragment.handler.obtainMessage(2,
					activity.getString(R.string.loading_failed)).sendToTarget();
		}
	}
}
