/*
 * Stores and reads message-center data in three SQLite tables reached through MessageDbHelper:
 * categories as MessageMenu, profiles as MessageProfile and bodies as MessageBody. Each public
 * method gets a database from the helper, runs a single insert, query, update or delete, and maps
 * fields to ContentValues or from a Cursor. The cursor and database are closed in a finally block
 * before returning, so no connection is held between calls and the methods can be called in any
 * order. Exceptions are caught and printed, and the caller gets a default result instead: 0, null
 * or an empty list.
 */
package com.gartetor.messagecenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterDao {
	/**
	 * Supplies a fresh database handle on every call; each method closes the handle it obtained
	 * before returning.
	 */
	private MessageDbHelper dbHelper;
	
	public MessageCenterDao(Context context) {
		this.dbHelper = new MessageDbHelper(context);
	}
	
	/**
	 * Returns the row ID from SQLiteDatabase.insert. A null menu or a thrown exception gives 0,
	 * and insert itself reports a failed insert as -1.
	 */
	public long insertCategory(MessageMenu menu) {
		long ret = 0;
		
		if (menu == null) {
			return ret;
		}
		
		SQLiteDatabase db = null;
		try {
			ContentValues contents = new ContentValues();
			contents.put(MessageCategoryColumns.ID, menu.getId());
			contents.put(MessageCategoryColumns.NAME, menu.getName());
			contents.put(MessageCategoryColumns.NEED_LOGIN, menu.getNeedLogin());
			// The menu's order value is written to the UNIT_ID column. getCategory and
			// getCategories filter on that column and read it back through setOrder, so a menu
			// inserted with order 3 is found by getCategories(3).
			contents.put(MessageCategoryColumns.UNIT_ID, menu.getOrder());
			
			db = dbHelper.getWritableDatabase();
			// The second argument is used by SQLite only when contents is empty, and every column
			// has been put above.
			ret = db.insert(MessageDbHelper.TB_NAME_CATEGORY, MessageCategoryColumns.ID, contents);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The null check covers an exception thrown by getWritableDatabase before db was
			// assigned.
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}
	
	/**
	 * Matches on both ID and UNIT_ID. Returns null when no row matches or when any step throws.
	 */
	public MessageMenu getCategory(int id, int unitId) {
		MessageMenu menu = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			String selection = MessageCategoryColumns.ID + " = ? AND "
					+ MessageCategoryColumns.UNIT_ID + " = ? ";
			// Appending "" turns each int into the string form the bind arguments need, so id 5
			// and unitId 2 give {"5", "2"}.
			String[] selectionArgs = { id + "", unitId + "" };
			
			db = dbHelper.getReadableDatabase();
			cursor = db.query(
					MessageDbHelper.TB_NAME_CATEGORY,
					MessageCategoryColumns.columns, selection, selectionArgs,
					null, null, null);
			// Only the first matching row is mapped, and any further matches are ignored.
			if (cursor.moveToNext()) {
				menu = new MessageMenu();
				menu.setId(cursor.getInt(cursor.getColumnIndex(MessageCategoryColumns.ID)));
				menu.setName(cursor.getString(cursor.getColumnIndex(MessageCategoryColumns.NAME)));
				menu.setNeedLogin(cursor.getInt(cursor.getColumnIndex(MessageCategoryColumns.NEED_LOGIN)));
				menu.setOrder(cursor.getInt(cursor.getColumnIndex(MessageCategoryColumns.UNIT_ID)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database it was read from.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return menu;
	}
	
	/**
	 * The returned list is never null. It is empty when nothing matches, and it keeps the rows
	 * already added if an exception is thrown partway through the loop.
	 */
	public List<MessageMenu> getCategories(int unitId) {
		List<MessageMenu> menus = new ArrayList<MessageMenu>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			String selection = MessageCategoryColumns.UNIT_ID + " = ? ";
			String[] selectionArgs = { unitId + "" };
			
			db = dbHelper.getReadableDatabase();
			cursor = db.query(
					MessageDbHelper.TB_NAME_CATEGORY,
					MessageCategoryColumns.columns, selection, selectionArgs,
					null, null, null);
			// No ORDER BY is given, so the order of the list is whatever SQLite returns.
			while (cursor.moveToNext()) {
				MessageMenu menu = new MessageMenu();
				menu.setId(cursor.getInt(cursor.getColumnIndex(MessageCategoryColumns.ID)));
				menu.setName(cursor.getString(cursor.getColumnIndex(MessageCategoryColumns.NAME)));
				menu.setNeedLogin(cursor.getInt(cursor.getColumnIndex(MessageCategoryColumns.NEED_LOGIN)));
				menu.setOrder(cursor.getInt(cursor.getColumnIndex(MessageCategoryColumns.UNIT_ID)));
				
				menus.add(menu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return menus;
	}
	
	/**
	 * Returns the number of rows deleted. The result is 0 when no row has that UNIT_ID or when an
	 * exception is thrown.
	 */
	public int deleteCategoriesByUnit(int unitId) {
		int ret = 0;
		SQLiteDatabase db = null;
		try {
			String whereClause = MessageCategoryColumns.UNIT_ID + " = ? ";
			
			db = dbHelper.getWritableDatabase();
			ret = db.delete(MessageDbHelper.TB_NAME_CATEGORY, whereClause, new String[]{unitId + ""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}
	
	/**
	 * Follows the same result rules as insertCategory: 0 for a null profile or a thrown exception,
	 * and -1 when insert reports failure.
	 */
	public long insertProfile(MessageProfile profile) {
		long ret = 0;
		
		if (profile == null) {
			return ret;
		}
		
		SQLiteDatabase db = null;
		try {
			ContentValues contents = new ContentValues();
			contents.put(MessageProfileColumns.ID, profile.getId());
			contents.put(MessageProfileColumns.UID, profile.getUid());
			contents.put(MessageProfileColumns.CATA_ID, profile.getCataId());
			contents.put(MessageProfileColumns.TYPE_ID, profile.getTypeId());
			// The tag is stored in TYPE_NAME and the extra value in LOGO_IMG. getProfile and
			// getProfiles read these back with setTag and setExtra, and updateProfile writes the
			// same pairs, so all four places must change together.
			contents.put(MessageProfileColumns.TYPE_NAME, profile.getTag());
			contents.put(MessageProfileColumns.TITLE, profile.getTitle());
			contents.put(MessageProfileColumns.SENDER, profile.getSender());
			contents.put(MessageProfileColumns.SENDER_NAME, profile.getSenderName());
			contents.put(MessageProfileColumns.SEND_TIME, profile.getSendTime());
			contents.put(MessageProfileColumns.END_TIME, profile.getEndTime());
			contents.put(MessageProfileColumns.UPDATE_TIME, profile.getUpdateTime());
			contents.put(MessageProfileColumns.DESCRIPTION, profile.getDescription());
			contents.put(MessageProfileColumns.BODY, profile.getBody());
			contents.put(MessageProfileColumns.LOGO_IMG, profile.getExtra());
			contents.put(MessageProfileColumns.INVALID, profile.getInvalid());
			contents.put(MessageProfileColumns.UNREAD, profile.getUnread());
			
			db = dbHelper.getWritableDatabase();
			ret = db.insert(MessageDbHelper.TB_NAME_PROFILE, MessageProfileColumns.ID, contents);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}
	
	/**
	 * Finds one profile by ID and uid together. Returns null when there is no match or when an
	 * exception is thrown.
	 */
	public MessageProfile getProfile(int id, String uid) {
		MessageProfile profile = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			String selection = MessageProfileColumns.ID + " = ? AND "
					+ MessageProfileColumns.UID + " = ? ";
			// uid is bound as given, alongside the ID converted to a string.
			String[] selectionArgs = { id + "", uid };
			
			db = dbHelper.getReadableDatabase();
			cursor = db.query(
					MessageDbHelper.TB_NAME_PROFILE,
					MessageProfileColumns.columns, selection, selectionArgs,
					null, null, null);
			if (cursor.moveToNext()) {
				profile = new MessageProfile();
				profile.setId(cursor.getInt(cursor.getColumnIndex(MessageProfileColumns.ID)));
				profile.setUid(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.UID)));
				profile.setCataId(cursor.getInt(cursor.getColumnIndex(MessageProfileColumns.CATA_ID)));
				profile.setTypeId(cursor.getInt(cursor.getColumnIndex(MessageProfileColumns.TYPE_ID)));
				profile.setTag(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.TYPE_NAME)));
				profile.setTitle(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.TITLE)));
				profile.setSender(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.SENDER)));
				profile.setSenderName(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.SENDER_NAME)));
				// The three time columns are read with getLong, which matches the values put in by
				// insertProfile and updateProfile.
				profile.setSendTime(cursor.getLong(cursor.getColumnIndex(MessageProfileColumns.SEND_TIME)));
				profile.setEndTime(cursor.getLong(cursor.getColumnIndex(MessageProfileColumns.END_TIME)));
				profile.setUpdateTime(cursor.getLong(cursor.getColumnIndex(MessageProfileColumns.UPDATE_TIME)));
				profile.setDescription(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.DESCRIPTION)));
				profile.setBody(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.BODY)));
				profile.setExtra(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.LOGO_IMG)));
				profile.setInvalid(cursor.getInt(cursor.getColumnIndex(MessageProfileColumns.INVALID)));
				profile.setUnread(cursor.getInt(cursor.getColumnIndex(MessageProfileColumns.UNREAD)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return profile;
	}
	
	/**
	 * Returns the profiles of one category for one uid, newest send time first. The list is empty
	 * when nothing matches and is never null.
	 */
	public List<MessageProfile> getProfiles(int cataId, String uid) {
		List<MessageProfile> profiles = new ArrayList<MessageProfile>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			String selection = MessageProfileColumns.CATA_ID + " = ? AND "
					+ MessageProfileColumns.UID + " = ? ";
			String[] selectionArgs = { cataId + "", uid };
			
			db = dbHelper.getReadableDatabase();
			cursor = db.query(
					MessageDbHelper.TB_NAME_PROFILE,
					MessageProfileColumns.columns, selection, selectionArgs,
					null, null, MessageProfileColumns.SEND_TIME + " DESC");
			while (cursor.moveToNext()) {
				MessageProfile profile = new MessageProfile();
				profile.setId(cursor.getInt(cursor.getColumnIndex(MessageProfileColumns.ID)));
				profile.setUid(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.UID)));
				profile.setCataId(cursor.getInt(cursor.getColumnIndex(MessageProfileColumns.CATA_ID)));
				profile.setTypeId(cursor.getInt(cursor.getColumnIndex(MessageProfileColumns.TYPE_ID)));
				profile.setTag(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.TYPE_NAME)));
				profile.setTitle(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.TITLE)));
				profile.setSender(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.SENDER)));
				profile.setSenderName(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.SENDER_NAME)));
				profile.setSendTime(cursor.getLong(cursor.getColumnIndex(MessageProfileColumns.SEND_TIME)));
				profile.setEndTime(cursor.getLong(cursor.getColumnIndex(MessageProfileColumns.END_TIME)));
				profile.setUpdateTime(cursor.getLong(cursor.getColumnIndex(MessageProfileColumns.UPDATE_TIME)));
				profile.setDescription(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.DESCRIPTION)));
				profile.setBody(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.BODY)));
				profile.setExtra(cursor.getString(cursor.getColumnIndex(MessageProfileColumns.LOGO_IMG)));
				profile.setInvalid(cursor.getInt(cursor.getColumnIndex(MessageProfileColumns.INVALID)));
				profile.setUnread(cursor.getInt(cursor.getColumnIndex(MessageProfileColumns.UNREAD)));
				
				profiles.add(profile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		
		return profiles;
	}
	
	/**
	 * Rewrites every column of the row whose ID matches, with no check on uid, and returns the
	 * number of rows changed. A null profile throws inside the try block, so the exception is
	 * printed and 0 is returned.
	 */
	public int updateProfile(MessageProfile profile) {
		int ret = 0;
		SQLiteDatabase db = null;
		try {
			ContentValues contents = new ContentValues();
			contents.put(MessageProfileColumns.ID, profile.getId());
			contents.put(MessageProfileColumns.UID, profile.getUid());
			contents.put(MessageProfileColumns.CATA_ID, profile.getCataId());
			contents.put(MessageProfileColumns.TYPE_ID, profile.getTypeId());
			contents.put(MessageProfileColumns.TYPE_NAME, profile.getTag());
			contents.put(MessageProfileColumns.TITLE, profile.getTitle());
			contents.put(MessageProfileColumns.SENDER, profile.getSender());
			contents.put(MessageProfileColumns.SENDER_NAME, profile.getSenderName());
			contents.put(MessageProfileColumns.SEND_TIME, profile.getSendTime());
			contents.put(MessageProfileColumns.END_TIME, profile.getEndTime());
			contents.put(MessageProfileColumns.UPDATE_TIME, profile.getUpdateTime());
			contents.put(MessageProfileColumns.DESCRIPTION, profile.getDescription());
			contents.put(MessageProfileColumns.BODY, profile.getBody());
			contents.put(MessageProfileColumns.LOGO_IMG, profile.getExtra());
			contents.put(MessageProfileColumns.INVALID, profile.getInvalid());
			contents.put(MessageProfileColumns.UNREAD, profile.getUnread());
			
			String whereClause = MessageProfileColumns.ID + " = ?";
			
			db = dbHelper.getWritableDatabase();
			// The ID is also among the values written, so the row keeps the same ID after the
			// update.
			ret = db.update(MessageDbHelper.TB_NAME_PROFILE, contents, whereClause, new String[]{profile.getId() + ""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}
	
	/**
	 * Filters only on CATA_ID, so matching profiles are deleted for every uid. Returns the number
	 * of rows deleted, or 0 on an exception.
	 */
	public int deleteProfilesByCata(int cataId) {
		int ret = 0;
		SQLiteDatabase db = null;
		try {
			String whereClause = MessageProfileColumns.CATA_ID + " = ? ";
			
			db = dbHelper.getWritableDatabase();
			ret = db.delete(MessageDbHelper.TB_NAME_PROFILE, whereClause, new String[]{cataId + ""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}
	
	/**
	 * Writes the category, message ID, type and body text, and returns the row ID. A null body or
	 * a thrown exception gives 0, and insert reports failure as -1.
	 */
	public long insertBody(MessageBody body) {
		long ret = 0;
		
		if (body == null) {
			return ret;
		}
		
		SQLiteDatabase db = null;
		try {
			ContentValues contents = new ContentValues();
			contents.put(MessageBodyColumns.CATE_ID, body.getCateId());
			contents.put(MessageBodyColumns.MSG_ID, body.getMsgId());
			contents.put(MessageBodyColumns.TYPE_ID, body.getTypeId());
			contents.put(MessageBodyColumns.BODY, body.getBody());
			
			db = dbHelper.getWritableDatabase();
			// MSG_ID is passed as the null-column argument, which SQLite uses only when contents
			// is empty, and four columns are always put here.
			ret = db.insert(MessageDbHelper.TB_NAME_BODY, MessageBodyColumns.MSG_ID, contents);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}
	
	/**
	 * Looks up a body by message ID alone and maps the first matching row. Returns null when there
	 * is no match or when an exception is thrown.
	 */
	public MessageBody getBody(int msgId) {
		MessageBody body = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			String selection = MessageBodyColumns.MSG_ID + " = ? ";
			String[] selectionArgs = { msgId + "" };
			
			db = dbHelper.getReadableDatabase();
			cursor = db.query(
					MessageDbHelper.TB_NAME_BODY,
					MessageBodyColumns.columns, selection, selectionArgs,
					null, null, null);
			if (cursor.moveToNext()) {
				body = new MessageBody();
				body.setCateId(cursor.getInt(cursor.getColumnIndex(MessageBodyColumns.CATE_ID)));
				body.setMsgId(cursor.getInt(cursor.getColumnIndex(MessageBodyColumns.MSG_ID)));
				body.setTypeId(cursor.getInt(cursor.getColumnIndex(MessageBodyColumns.TYPE_ID)));
				body.setBody(cursor.getString(cursor.getColumnIndex(MessageBodyColumns.BODY)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return body;
	}
	
	/**
	 * Deletes every body with the given CATE_ID and returns the count. The result is 0 when none
	 * match or when an exception is thrown.
	 */
	public int deleteBodiesByCate(int cateId) {
		int ret = 0;
		SQLiteDatabase db = null;
		try {
			String whereClause = MessageBodyColumns.CATE_ID + " = ? ";
			
			db = dbHelper.getWritableDatabase();
			ret = db.delete(MessageDbHelper.TB_NAME_BODY, whereClause, new String[]{cateId + ""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}
}
