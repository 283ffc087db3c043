/*
 * Creates and upgrades the SQLite database behind the message center. It holds three tables:
 * categories, message profiles and message bodies. Their column names match
 * MessageCategoryColumns, MessageProfileColumns and MessageBodyColumns. SQLiteOpenHelper calls
 * onCreate when the database file is first opened and onUpgrade when DB_VERSION is higher than the
 * stored version.
 */
package com.gartetor.messagecenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MessageDbHelper extends SQLiteOpenHelper {
	private static final String TAG = MessageDbHelper.class.getSimpleName();
	public static final String DB_NAME = "db_message_center";
	/**
	 * Raising this value makes the next open run onUpgrade, which erases all stored data.
	 */
	public static final int DB_VERSION = 1;
	
	public static final String TB_NAME_CATEGORY = "tb_message_category";
	public static final String TB_NAME_PROFILE = "tb_message_profile";
	public static final String TB_NAME_BODY = "tb_message_body";

	public MessageDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "inner onCreate called");
				
		// Each table gets an autoincrement _id key; ids from the data itself go in separate
		// columns such as id, msg_id or cate_id.
		db.execSQL("CREATE TABLE "
				  + TB_NAME_CATEGORY
				  + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				  + "id INTEGER, " 
				  + "name TEXT, "
				  + "need_login INTEGER, " 
				  + "unit_id INTEGER);");
		
		db.execSQL("CREATE TABLE "
				  + TB_NAME_PROFILE
				  + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				  + "id INTEGER, "
				  + "uid TEXT, "
				  + "cata_id INTEGER, " 
				  + "type_id INTEGER, " 
				  + "type_name TEXT, " 
				  + "title TEXT, "
				  + "sender TEXT, "
				  + "sender_name TEXT, "
				  + "send_time INTEGER, "
				  + "end_time INTEGER, "
				  + "update_time INTEGER, "
				  + "description TEXT,"
				  + "body TEXT, "
				  + "logo_img TEXT, "
				  + "invalid INTEGER, "
				  + "unread INTEGER);");
		
		db.execSQL("CREATE TABLE "
				   + TB_NAME_BODY
				   + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				   + "cate_id INTEGER, "
				   + "msg_id INTEGER, "
				   + "type_id INTEGER, "
				   + "body TEXT"
				   + ");");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "inner onUpgrade called");

		Log.w(TAG, "Upgrade database from version " + oldVersion + " to "
				+ newVersion + " , which will destroy all old data");
		// All three tables are dropped and rebuilt through onCreate, so any version change starts
		// from empty tables. IF EXISTS keeps this from failing on a table that is missing.
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME_BODY);
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME_PROFILE);
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME_CATEGORY);
		onCreate(db);
	}

}
