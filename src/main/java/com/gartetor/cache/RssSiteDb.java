/*
 * Caches the articles of one RSS site in a SQLite table named "site" plus the site id, with one
 * shared object per id. getInstance keeps a static map from site id to object, and the constructor
 * asks the shared RssDatabaseManager to create the table, so the table exists before any query
 * runs. Reads (count, pages, lookup by newsID) build RssSiteInfo objects through readRow. Writes
 * go through save, which checks exists and then inserts or updates, while markRead rewrites only
 * the reader list. Each query or write method returns a null, zero, false or empty result when the
 * database is not open or the SQLite call throws, instead of passing the error on.
 */
package com.gartetor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssSiteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RssSiteDb {

	/**
	 * Maps each site id to its single RssSiteDb; the map is created lazily under the class lock in
	 * getInstance.
	 */
	private static Map<String, RssSiteDb> instances;
	
	private RssDatabaseManager dbHelper;
	
	private String siteId;

	private RssSiteDb(Context context, String siteId) {
		dbHelper = RssDatabaseManager.getInstance(context);
		this.siteId = siteId;
		// Runs only on the first request for a site id, so the per-site table is ensured before
		// any read or write uses it.
		dbHelper.createSiteTable(dbHelper.getWritableDb(), siteId);
	}

	public static synchronized RssSiteDb getInstance(Context context, String siteId) {
		if (instances == null) {
			instances = new HashMap<String, RssSiteDb>();
		}
		RssSiteDb instance = instances.get(siteId);
		if (instance == null) {
			// Only the application context is passed on, since the object lives on in a static
			// map.
			instance = new RssSiteDb(context.getApplicationContext(), siteId);
			instances.put(siteId, instance);
		}
		return instance;
	}

	public int getCount() {
		int count = 0;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen())
			return count;
		// The table name is quoted as an identifier, e.g. site id 7 gives "site7".
		String sql = "select count(*) from " + "\"" + "site" + siteId + "\"";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null)
			return count;
		// count(*) yields one row; its first column is the row total.
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	public List<RssSiteInfo> getPage(int pageIndex, int pageSize) {
		List<RssSiteInfo> infos = null;
		SQLiteDatabase db = dbHelper.getReadableDb();
		// Null, not an empty list, when the database is closed; an empty list when the query fails
		// or the page is past the end.
		if (!db.isOpen())
			return infos;
		infos = new ArrayList<RssSiteInfo>();
		// Pages are zero-based: pageIndex 2 with pageSize 20 gives limit 20 offset 40, i.e. rows
		// 41 to 60.
		String limit = " limit " + pageSize + " offset " + pageIndex * pageSize;
		// Newest pubData comes first, and rowid breaks ties, so rows with the same pubData keep
		// the same order from one page to the next.
		String sql = "select * from " + "\"" + "site" + siteId + "\"" + " order by pubData desc, rowid" + limit;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null)
			return infos;
		if (cursor.getCount() == 0) {
			cursor.close();
			return infos;
		}
		while (cursor.moveToNext()) {
			RssSiteInfo info = readRow(cursor);
			infos.add(info);
		}
		cursor.close();
		return infos;
	}

	/**
	 * Maps one cursor row to RssSiteInfo by column name; the "abstract" column feeds setAbstracts,
	 * and resourceType, insertTime and version are read as ints. getPage and findById both use it,
	 * so both return the same fields.
	 */
	private RssSiteInfo readRow(Cursor cursor) {
		RssSiteInfo info = new RssSiteInfo();
		info.setId(cursor.getString(cursor.getColumnIndex("newsID")));
		info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		info.setCover(cursor.getString(cursor.getColumnIndex("cover")));
		info.setPubData(cursor.getString(cursor.getColumnIndex("pubData")));
		info.setArticle(cursor.getString(cursor.getColumnIndex("article")));
		info.setArticleLink(cursor.getString(cursor.getColumnIndex("articleLink")));
		info.setAbstracts(cursor.getString(cursor.getColumnIndex("abstract")));
		info.setResourceType(cursor.getInt(cursor.getColumnIndex("resourceType")));
		info.setInsertTime(cursor.getInt(cursor.getColumnIndex("insertTime")));
		info.setAlreadyReadedUsers(cursor.getString(cursor.getColumnIndex("alreadyreadedusers")));
		info.setSource(cursor.getString(cursor.getColumnIndex("source")));
		info.setSourceUrl(cursor.getString(cursor.getColumnIndex("sourceUrl")));
		info.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
		info.setReversion(cursor.getString(cursor.getColumnIndex("reversion")));
		return info;
	}

	public RssSiteInfo findById(String id) {
		RssSiteInfo info = null;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen())
			return info;
		Cursor cursor = null;
		try {
			// String.valueOf turns a null id into the text "null" rather than binding null.
			cursor = db.query("\"" + "site" + siteId + "\"", null, "newsID = ?", new String[] { String.valueOf(id) },
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null)
			return info;
		if (cursor.getCount() == 0) {
			cursor.close();
			return info;
		}
		// Only the first matching row is used if newsID occurs more than once.
		if (cursor.moveToFirst()) {
			info = readRow(cursor);
		}
		cursor.close();
		return info;
	}

	public boolean exists(String id) {
		boolean exist = false;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen())
			return exist;
		Cursor cursor = null;
		try {
			cursor = db.query("\"" + "site" + siteId + "\"", null, "newsID = ?", new String[] { String.valueOf(id) },
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null)
			return exist;
		// The whole matching row set is fetched only to test whether its count is above zero.
		int count = cursor.getCount();
		cursor.close();
		exist = count > 0;
		return exist;
	}

	public boolean save(RssSiteInfo info) {
		// Without an id there is no key for exists or update, so nothing is written.
		if (info == null || info.getId() == null) {
			return false;
		} else {
			// An existing row goes through update, which keeps its resource type, readers and
			// reversion; a new row gets every field from toContentValues.
			return exists(info.getId()) ? update(info) : insert(info);
		}
	}

	public synchronized boolean insert(RssSiteInfo info) {
		boolean insert = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen())
			return insert;
		try {
			ContentValues values = toContentValues(info);
			// SQLiteDatabase.insert returns the new row id or -1 on failure, so only a positive id
			// counts as success.
			insert = db.insert("\"" + "site" + siteId + "\"", null, values) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insert;
	}

	/**
	 * Fills all fourteen columns, including resourceType, alreadyreadedusers and reversion, which
	 * update leaves out.
	 */
	private ContentValues toContentValues(RssSiteInfo info) {
		ContentValues values = new ContentValues();
		values.put("newsID", info.getId());
		values.put("title", info.getTitle());
		values.put("cover", info.getCover());
		values.put("pubData", info.getPubData());
		values.put("article", info.getArticle());
		values.put("articleLink", info.getArticleLink());
		values.put("resourceType", info.getResourceType());
		values.put("alreadyreadedusers", info.getAlreadyReadedUsers());
		values.put("abstract", info.getAbstracts());
		values.put("insertTime", info.getInsertTime());
		values.put("source", info.getSource());
		values.put("sourceUrl", info.getSourceUrl());
		values.put("version", info.getVersion());
		values.put("reversion", info.getReversion());
		return values;
	}

	// Updates the article fields only; resource type, readers and reversion are kept.
	public synchronized boolean update(RssSiteInfo info) {
		boolean update = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return update;
		}
		ContentValues values = new ContentValues();
		values.put("newsID", info.getId());
		values.put("title", info.getTitle());
		values.put("cover", info.getCover());
		values.put("pubData", info.getPubData());
		values.put("article", info.getArticle());
		values.put("articleLink", info.getArticleLink());
		values.put("abstract", info.getAbstracts());
		values.put("insertTime", info.getInsertTime());
		values.put("source", info.getSource());
		values.put("sourceUrl", info.getSourceUrl());
		values.put("version", info.getVersion());
		try {
			// True only when at least one row with this newsID changed; a missing id gives false
			// and is not inserted.
			update = db.update("\"" + "site" + siteId + "\"", values, "newsID = ?", new String[] { info.getId() }) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}

	public synchronized boolean clear() {
		boolean clear = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen())
			return clear;
		try {
			// A null where clause deletes every row, and the result is true only if at least one
			// existed, so clearing an empty table returns false.
			clear = db.delete("\"" + "site" + siteId + "\"", null, null) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clear;
	}

	public synchronized boolean markRead(String id, String userId) {
		boolean update = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen())
			return update;
		ContentValues values = new ContentValues();
		// The new list is built from the stored one; the read inside joinReaders and this write
		// both happen while this method holds the object's lock, which insert, update and clear
		// also take.
		values.put("alreadyreadedusers", joinReaders(id, userId));
		try {
			// An unknown id matches no row, so the result is false.
			update = db.update("\"" + "site" + siteId + "\"", values, "newsID = ?", new String[] { id }) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}

	// Appends the user to the quoted, comma separated list of readers.
	private String joinReaders(String id, String userId) {
		StringBuilder builder = new StringBuilder();
		builder.append("\"");
		RssSiteInfo info = findById(id);
		String readers = null;
		// A missing row or an empty reader list starts a new list holding only userId.
		if (info != null)
			readers = info.getAlreadyReadedUsers();
		if (readers != null && !readers.equals("")) {
			// The stored value is wrapped in quotes, and substring drops the first and last
			// character to reach the list itself: "u1, u2" plus u3 becomes "u1, u2, u3", with the
			// outer quotes added back. A user already listed is appended again.
			builder.append(readers.substring(1, readers.length() - 1));
			builder.append(", ");
		}
		builder.append(userId);
		builder.append("\"");
		return builder.toString();
	}

	// The channel this site's articles belong to, as a subscription request for the given category.
	public RssChannelInfo convertToRssChannelInfo(String cataId) {
		RssChannelInfo channel = new RssChannelInfo();
		// Only the title and the category id are set, and the title carries the site id.
		channel.setTitle(siteId);
		channel.setCataId(cataId);
		return channel;
	}
	
}
