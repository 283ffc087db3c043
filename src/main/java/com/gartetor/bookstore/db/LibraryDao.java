/*
 * Reads and writes OPDS library records in the libraries table through one SQLiteDatabase opened
 * in the constructor and kept until close(). Each operation first checks that the handle is open;
 * if it is not, it returns null or false. saveLibrary queries for the uuid to choose between
 * update and insert. Reads fill uuid, title, summary, main and searchUrl; morder is written on
 * insert and used for sorting.
 */
package com.gartetor.bookstore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gartetor.bookstore.document.OpdsLibraryInfo;

import java.util.ArrayList;
import java.util.List;

public class LibraryDao {

	private final String TAG = LibraryDao.class.getSimpleName();

	private DbManager dbManager;
	private SQLiteDatabase db;

	public LibraryDao(Context context) {
		dbManager = new DbManager(context);

		// Each LibraryDao holds its own connection from this point until close().
		db = dbManager.open();

	}

	/** 获取所有 */
	public List<OpdsLibraryInfo> getAllLibraries() {
		// Null means the database was closed; an empty list means it has no rows.
		List<OpdsLibraryInfo> list = null;

		if (db.isOpen()) {
			list = new ArrayList<OpdsLibraryInfo>();

			// 本地库列表list

			Cursor cursor = db.query("libraries", null, null, null, null, null,
					" morder DESC");

			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					while (cursor.moveToNext()) {
						OpdsLibraryInfo ob = new OpdsLibraryInfo();
						ob.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
						ob.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						ob.setSummary(cursor
								.getString(cursor.getColumnIndex("summary")));
						ob.setMain(cursor.getString(cursor.getColumnIndex("main")));
						ob.setSearchUrl(cursor
								.getString(cursor.getColumnIndex("searchUrl")));
						list.add(ob);
					}
					cursor.close();
				}
			}
		}
		return list;
	}

	/** 通过id获取 */
	public OpdsLibraryInfo getLibraryByUuid(String uuid) {
		OpdsLibraryInfo ob = null;
		if (db.isOpen()) {

			// String.valueOf turns a null uuid into the text "null", so it matches only a row
			// storing that text.
			Cursor cursor = db.query("libraries", null, "uuid = ?",
					new String[] { String.valueOf(uuid) }, null, null, null);

			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					// If several rows share the uuid, only the first is read.
					ob = new OpdsLibraryInfo();
					if (cursor.moveToFirst()) {
						ob.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
						ob.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						ob.setSummary(cursor
								.getString(cursor.getColumnIndex("summary")));
						ob.setMain(cursor.getString(cursor.getColumnIndex("main")));
						ob.setSearchUrl(cursor
								.getString(cursor.getColumnIndex("searchUrl")));
					}
					cursor.close();
				}
			}
		}

		return ob;
	}

	/** 通过id查询是否存在 */
	public boolean isLibraryExist(String uuid) {
		boolean bool = false;
		if (db.isOpen()) {

			Cursor cursor = db.query("libraries", null, "uuid = ?",
					new String[] { uuid }, null, null, null);

			if (cursor != null) {
				int count = cursor.getCount();
				cursor.close();
				bool = count <= 0 ? false : true;
			}
		}

		return bool;
	}

	/** 更新书库信息 */
	public boolean updateLibrary(OpdsLibraryInfo ob) {
		boolean bool = false;
		if (db.isOpen()) {

			ContentValues values = new ContentValues();

			values.put("title", ob.getTitle());
			values.put("summary", ob.getSummary());
			values.put("main", ob.getMain());
			values.put("searchUrl", ob.getSearchUrl());

			// 数据更新
			int effected = db.update("libraries", values, "uuid = ?",
					new String[] { ob.getUuid() });

			bool = effected <= 0 ? false : true;
		}

		return bool;
	}

	/** 更新书库Title */
	public boolean updateLibraryTitle(OpdsLibraryInfo objLibrary) {
		boolean bool = false;
		if (db.isOpen()) {

			ContentValues values = new ContentValues();

			// Only the title changes; the other columns are left as stored.
			values.put("title", objLibrary.getTitle());

			// 数据更新
			int effected = db.update("libraries", values, "uuid = ?",
					new String[] { objLibrary.getUuid() });

			bool = effected <= 0 ? false : true;
		}

		return bool;
	}

	/** 插入书库信息 */
	public boolean insertLibrary(OpdsLibraryInfo ob) {

		boolean bool = false;
		if (db.isOpen()) {

			ContentValues values = new ContentValues();

			values.put("title", ob.getTitle());
			values.put("summary", ob.getSummary());
			values.put("main", ob.getMain());
			values.put("uuid", ob.getUuid());
			values.put("searchUrl", ob.getSearchUrl());
			values.put("morder", Integer.valueOf(ob.getOrder()));

			// 数据插入
			int effected = (int) db.insert("libraries", null, values);

			Log.i(TAG, "sqlite library insert " + effected);

			bool = effected > 0 ? true : false;

		}
		return bool;

	}

	/** 关闭数据库 */
	public void close() {
		if (db.isOpen()) {
			// After this, every method sees a closed handle and returns its empty result.
			dbManager.close();
		}
	}

	/** 保存书库信息 */
	public boolean saveLibrary(OpdsLibraryInfo objLibrary) {

		// The existence check and the write are two separate statements, not one transaction.
		return isLibraryExist(objLibrary.getUuid()) ? updateLibrary(objLibrary)
				: insertLibrary(objLibrary);
	}

	/** 删除书库信息 */
	public boolean deleteLibrary(String uuid) {
		boolean bool = false;
		if (db.isOpen()) {

			// 数据删除
			int effected = db.delete("libraries", "uuid = ?",
					new String[] { uuid });
			Log.i(TAG, "sqlite library delete " + effected);

			bool = effected <= 0 ? false : true;

		}

		return bool;
	}
}
