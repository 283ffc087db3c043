/*
 * Reads and writes per-platform account rows in the t_weibouser SQLite table through one shared
 * instance. The constructor creates the table if needed from WeiboUserTable's parallel name and
 * type arrays. Every later call uses the platform column as the key.
 */
package com.gartetor.weibo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.cache.RssDatabaseManager;
import com.gartetor.cache.WeiboUserTable;
import com.gartetor.weibo.WeiboAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博账号, 存在 t_weibouser 表 (platform, token, username, isOpen).
 */
public class WeiboAccountDao {
	/**
	 * Built once, from the application context, on the first getInstance call.
	 */
	private static WeiboAccountDao instance;
	private final SQLiteDatabase db;

	private WeiboAccountDao(Context context) {
		db = RssDatabaseManager.getInstance(context).getWritableDb();
		StringBuilder sql = new StringBuilder("create table if not exists t_weibouser (_id integer primary key");
		for (int i = 0; i < WeiboUserTable.columnNames.length; i++) {
			sql.append(",").append(WeiboUserTable.columnNames[i]).append(WeiboUserTable.columnTypes[i]);
		}
		db.execSQL(sql.append(")").toString());
	}

	public static synchronized WeiboAccountDao getInstance(Context context) {
		if (instance == null) {
			instance = new WeiboAccountDao(context.getApplicationContext());
		}
		return instance;
	}

	public List<WeiboAccount> getAccounts() {
		List<WeiboAccount> accounts = new ArrayList<WeiboAccount>();
		// Always returns three accounts, types 1 to 3. A platform with no row yields a placeholder
		// with a null token and name and share state 0. Only the first row of a platform is read.
		for (int type = 1; type <= 3; type++) {
			Cursor cursor = db.query("t_weibouser", new String[] { "token", "username", "isOpen" },
					"platform = ?", new String[] { "" + type }, null, null, null);
			if (cursor.moveToFirst()) {
				accounts.add(new WeiboAccount(type, cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
			} else {
				accounts.add(new WeiboAccount(type, null, null, 0));
			}
			cursor.close();
		}
		return accounts;
	}

	public void updateAccount(WeiboAccount account) {
		ContentValues values = new ContentValues();
		values.put("platform", account.getType());
		values.put("token", account.getToken());
		values.put("username", account.getUserName());
		values.put("isOpen", account.getShareState());
		// Upsert by platform: when the update matches no row, the same values are inserted as a
		// new row.
		if (db.update("t_weibouser", values, "platform = ?", new String[] { "" + account.getType() }) == 0) {
			db.insert("t_weibouser", null, values);
		}
	}

	public void removeAccount(int type) {
		db.delete("t_weibouser", "platform = ?", new String[] { "" + type });
	}
}
