// Stand-in for the Tencent XG push SDK (not served by Maven Central): only the members this app calls. Registration succeeds with a
// token kept per install; results, messages and notification clicks reach the app's XGPushBaseReceiver as broadcasts.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONObject;

import java.util.UUID;

public class XGPushManager {

	static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	static final int TYPE_REGISTER = 1;
	static final int TYPE_UNREGISTER = 2;
	static final int TYPE_TEXT = 3;
	static final int TYPE_SHOWED = 4;
	static final int TYPE_CLICKED = 5;
	private static final String CHANNEL_ID = "xg_local";
	private static int nextMsgId = 1;

	public static void registerPush(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("xg_push_standin", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			// The token is a random 32-hex-digit string made and kept locally, so one install
			// keeps one token; the real SDK gets its token from Tencent's push servers.
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		send(context, feedback(TYPE_REGISTER).putExtra("token", token));
	}

	public static void unregisterPush(Context context) {
		send(context, feedback(TYPE_UNREGISTER));
	}

	/** A message the push server sends to this device (for tests: the server side of the service). */
	public static long addLocalNotification(Context context, XGLocalMessage message) {
		long msgId = nextMsgId++;
		String custom = message.getCustomContent() == null ? null : new JSONObject(message.getCustomContent()).toString();
		Intent clicked = feedback(TYPE_CLICKED).putExtra("title", message.getTitle())
				.putExtra("content", message.getContent()).putExtra("custom_content", custom).setPackage(context.getPackageName());
		Intent deleted = new Intent(clicked).putExtra("action_type", XGPushClickedResult.NOTIFACTION_DELETED_TYPE);
		clicked.putExtra("action_type", XGPushClickedResult.NOTIFACTION_CLICKED_TYPE);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "XG", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(message.getTitle()).setContentText(message.getContent()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, (int) msgId * 2, clicked, flags))
				.setDeleteIntent(PendingIntent.getBroadcast(context, (int) msgId * 2 + 1, deleted, flags));
		manager.notify((int) msgId, builder.build());
		send(context, feedback(TYPE_SHOWED).putExtra("msg_id", msgId).putExtra("title", message.getTitle())
				.putExtra("content", message.getContent()).putExtra("notification_action_type", 1)
				.putExtra("activity", ""));
		return msgId;
	}

	private static Intent feedback(int type) {
		// Every result reports the success code here, while registration with the real SDK can
		// fail with an error code.
		return new Intent(ACTION_FEEDBACK).putExtra("type", type).putExtra("error_code", XGPushBaseReceiver.SUCCESS);
	}

	private static void send(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

}
