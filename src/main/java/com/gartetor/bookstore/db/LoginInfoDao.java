/*
 * Stores OPDS login records (uuid, main, username, password) in the login_info table, following
 * the same open-check pattern as the library DAO. A lazily created shared instance is available,
 * but the public constructor still allows separate instances with their own connections.
 * saveLoginInfo chooses update or insert by querying the uuid first. Closed handles make reads
 * return null and writes return false.
 */
package com.gartetor.bookstore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.bookstore.document.OpdsLoginInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginInfoDao {

	private static LoginInfoDao instance;

	private DbManager dbManager;
	private SQLiteDatabase db;

	public LoginInfoDao(Context context) {

		// Keeps the application context rather than the caller's, since the shared instance can
		// outlive the calling component.
		dbManager = new DbManager(context.getApplicationContext());

		db = dbManager.open();

	}

	/**
	 * The first caller's context builds the instance and later contexts are ignored; after close()
	 * the same instance is still returned with its handle closed.
	 */
	public static LoginInfoDao getInstance(Context context) {
		if (null == instance) {
			instance = new LoginInfoDao(context);
		}

		return instance;
	}

	/** 获取所有 */
	public List<OpdsLoginInfo> getAllLoginInfos() {
		List<OpdsLoginInfo> list = null;

		if (db.isOpen()) {
			list = new ArrayList<OpdsLoginInfo>();

			// Rows come back sorted by uuid text, descending.
			Cursor cursor = db.query("login_info", null, null, null, null, null, " uuid desc");

			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					while (cursor.moveToNext()) {
						OpdsLoginInfo ob = new OpdsLoginInfo();

						ob.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
						ob.setUsername(cursor.getString(cursor.getColumnIndex("username")));
						ob.setPassword(cursor.getString(cursor.getColumnIndex("password")));
						ob.setMain(cursor.getString(cursor.getColumnIndex("main")));

						list.add(ob);
					}
					cursor.close();
				}
			}
		}
		return list;
	}

	/** 通过id获取 */
	public OpdsLoginInfo getLoginInfoByUuid(String uuid) {

		OpdsLoginInfo loginInfo = null;

		if (db.isOpen()) {
			Cursor cursor = db.query("login_info", null, "uuid = ?",
					new String[] { String.valueOf(uuid) }, null, null, null);

			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					// Only the first row matching the uuid is read.
					loginInfo = new OpdsLoginInfo();
					if (cursor.moveToFirst()) {
						loginInfo.setUuid(cursor.getString(cursor
								.getColumnIndex("uuid")));
						loginInfo.setUsername(cursor.getString(cursor
								.getColumnIndex("username")));
						loginInfo.setPassword(cursor.getString(cursor
								.getColumnIndex("password")));
						loginInfo.setMain(cursor.getString(cursor
								.getColumnIndex("main")));
					}
					cursor.close();
				}
			}
		}

		return loginInfo;
	}

	/** 通过id查询是否存在 */
	public boolean isLoginInfoExist(String uuid) {
		boolean bool = false;
		if (db.isOpen()) {

			Cursor cursor = db.query("login_info", null, "uuid = ?",
					new String[] { String.valueOf(uuid) }, null, null, null);

			if (cursor != null) {
				int count = cursor.getCount();
				cursor.close();
				bool = count <= 0 ? false : true;
			}
		}

		return bool;
	}

	/** 更新登录信息 */
	public boolean updateLoginInfo(OpdsLoginInfo ob) {
		boolean bool = false;
		if (db.isOpen()) {

			ContentValues values = new ContentValues();

			values.put("username", ob.getUsername());
			values.put("password", ob.getPassword());
			values.put("main", ob.getMain());

			// 数据更新
			int effected = db.update("login_info", values, "uuid = ?",
					new String[] { String.valueOf(ob.getUuid()) });

			bool = effected <= 0 ? false : true;

		}

		return bool;
	}

	/** 插入登录信息 */
	public boolean insertLoginInfo(OpdsLoginInfo ob) {

		boolean bool = false;
		if (db.isOpen()) {

			ContentValues values = new ContentValues();

			values.put("username", ob.getUsername());
			values.put("password", ob.getPassword());
			values.put("main", ob.getMain());
			values.put("uuid", ob.getUuid());

			// 数据插入
			long effected = db.insert("login_info", null, values);

			bool = effected > 0 ? true : false;

		}
		return bool;
	}

	/** 关闭数据库 */
	public void close() {
		if (db.isOpen()) {
			dbManager.close();
		}
	}

	/** 删除登录信息 */
	public boolean deleteLoginInfo(String uuid) {
		// False either when the handle is closed or when no row matched.
		return db.isOpen() ? db.delete("login_info", "uuid = ?",
				new String[] { String.valueOf(uuid) }) > 0 : false;
	}

	/** 保存登录信息 */
	public boolean saveLoginInfo(OpdsLoginInfo info) {

		return isLoginInfoExist(info.getUuid()) ? updateLoginInfo(info)
				: insertLoginInfo(info);
	}
}
