/*
 * Opens the db_notification database at version 1 and creates its single notification table. Any
 * upgrade drops that table and creates it again empty, so stored notifications are lost.
 */
package com.qq.xg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDbHelper extends SQLiteOpenHelper {

	public NotificationDbHelper(Context context) {
		super(context, "db_notification", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notification ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "msg_id INTEGER, "
				+ "title TEXT, "
				+ "content TEXT, "
				+ "activity TEXT, "
				+ "notificationActionType INTEGER, "
				+ "update_time TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS notification");
		onCreate(db);
	}
}
