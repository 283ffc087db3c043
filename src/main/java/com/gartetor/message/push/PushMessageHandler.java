/*
 * Turns push payloads carrying a JSON message into MessageProfile objects and acts on them. Both
 * callbacks parse the incoming string with parseMessage and stamp the current user id onto the
 * result. onPushToken stores the profile through MessageCenterDao and raises a local notification,
 * while onPushMessage opens the app to show the message. Nothing happens when the payload is empty
 * or not valid JSON, since parseMessage then returns null.
 */
package com.gartetor.message.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.util.AppConstants;
import com.gartetor.messagecenter.MessageCenterDao;
import com.gartetor.messagecenter.MessageMenu;
import com.gartetor.messagecenter.MessageProfile;
import com.gartetor.push.PushCallback;
import com.gartetor.push.PushConfig;
import com.gartetor.push.PushManager;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler implements PushCallback {

	@Override
	public void onPushToken(Context context, String channelId) {
		// The string handed in here is parsed as the message JSON itself, and the same string is
		// passed unchanged as the notification's last argument.
		MessageProfile profile = parseMessage(channelId);
		if (profile != null) {
			MessageCenterDao messageStore = new MessageCenterDao(context);
			// Set before insertProfile so the saved row carries the current user, or an empty
			// string when no uid is stored.
			profile.setUid(getUserId(context));
			messageStore.insertProfile(profile);
			PushManager pushManager = PushManager.getInstance();
			pushManager.showLocalNotification(context, profile.getTitle(), profile.getDescription(),
					channelId);
		}
	}

	@Override
	public void onPushMessage(Context context, String title, String description, String customContent) {

		MessageProfile profile = parseMessage(customContent);

		if (profile != null) {
			profile.setUid(getUserId(context));

			// Looks up the running task for this app's package; a null result sends control to the
			// else branch.
			ActivityManager.RunningTaskInfo info = CommonUtils.getRunningTaskInfo(context, AppConstants.packageName);

			Intent intent = new Intent();

			// The existing task is reused only when it was started from the main activity. Its top
			// activity is brought back to the front, and then the loading dialog is started with
			// the profile. Otherwise the package's launcher activity is started fresh and reads
			// the profile from the extras.
			if (info != null && info.topActivity != null
					&& info.baseActivity.getClassName().equals(PushConfig.mainActivityName)) {
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setPackage(AppConstants.packageName);
				intent.setComponent(info.topActivity);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				Intent msg = new Intent(context, LoadingMessageBodyDlg.class); // 加载对话框
				msg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				msg.putExtra("pushMessage", profile);
				startActivities(context, new Intent[] { intent, msg });

			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setPackage(AppConstants.packageName);
				// These two flags tell the launched activity that it was opened from a push and
				// that it carries a custom message.
				intent.putExtra("isFromPush", true);
				intent.putExtra("isCustomMessage", true);
				intent.putExtra("pushMessage", profile);

				context.startActivity(intent);
			}
		}
	}

	/**
	 * Missing keys fall back to the opt defaults: 0 for numbers and an empty string for text. A
	 * payload such as {"id":5} still yields a profile with only its id set. Returns null for an
	 * empty string or for text that is not a JSON object.
	 */
	private MessageProfile parseMessage(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		MessageProfile message = new MessageProfile();

		try {

			JSONObject content = new JSONObject(json);
			message.setId(content.optInt("id"));
			message.setCataId(content.optInt("cataid"));
			message.setTypeId(content.optInt("typeid"));
			message.setTag(content.optString("typename"));
			message.setTitle(content.optString("title"));
			message.setSender(content.optString("sender"));
			message.setSenderName(content.optString("sendername"));
			message.setSendTime(content.optLong("sendtime"));
			message.setEndTime(content.optLong("endtime"));
			message.setUpdateTime(content.optLong("updatetime"));
			message.setDescription(content.optString("description"));
			message.setBody(content.optString("body"));
			message.setExtra(content.optString("logoimg"));
			message.setInvalid(content.optInt("invaild"));
			message.setUnread(content.optInt("unread"));

			// The menu reuses the parsed category id, so the profile and its menu hold the same
			// id.
			MessageMenu category = new MessageMenu();
			category.setId(message.getCataId());
			category.setName(content.optString("cataname"));
			message.setMenu(category);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return message;
	}

	private String getUserId(Context context) {
		// Reads the stored uid up to twice; a null uid becomes the empty string, so callers of
		// this method never set a null uid.
		return UserPrefs.getUid(context) == null ? "" : UserPrefs.getUid(context);
	}

	/**
	 * Starts the intents one at a time in array order; a null array starts nothing.
	 */
	public void startActivities(Context context, Intent[] intents) {
		if (intents != null) {
			for (Intent tmp : intents) {
				context.startActivity(tmp);
			}
		}

	}
}
