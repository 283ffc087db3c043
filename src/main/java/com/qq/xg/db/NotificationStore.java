/*
 * Writes received push notifications into the "notification" table through a helper that opens the
 * database. A single shared instance is reached through getInstance, and each call to
 * insertNotification adds one row.
 */
package com.qq.xg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.qq.xg.model.PushMessage;

public class NotificationStore {

	private NotificationDbHelper dbHelper;

	private static NotificationStore instance = null;

	/**
	 * The constructor is public, so code can create instances outside the singleton held by
	 * getInstance.
	 */
	public NotificationStore(Context context) {
		dbHelper = new NotificationDbHelper(context);
	}

	/**
	 * Synchronized lazy creation. Only the context passed on the first call is used to build the
	 * helper; later contexts are ignored.
	 */
	public synchronized static NotificationStore getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationStore(context);
		}
		return instance;
	}

	/**
	 * Maps each PushMessage field to a column of the same role. SQLiteDatabase.insert returns -1
	 * on failure, and that value is discarded here.
	 */
	public void insertNotification(PushMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("msg_id", message.getMsgId());
		values.put("title", message.getTitle());
		values.put("content", message.getContent());
		values.put("activity", message.getActivity());
		values.put("notificationActionType", message.getNotificationActionType());
		values.put("update_time", message.getUpdateTime());
		db.insert("notification", null, values);
	}

}
