/*
 * Persists feedback messages in the tb_feedback SQLite table through a FeedbackDbHelper and maps
 * rows back into FeedbackMessage objects. Each row carries two keys: the local _id assigned by the
 * database and the server id kept in the id column. insertIfNew checks for duplicates on the
 * server id by calling getById, while update finds its row by the local _id. Reads copy every
 * column by name into a new FeedbackMessage, print any exception instead of throwing it, and close
 * the cursor in a finally block.
 */
package com.gartetor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartetor.document.FeedbackMessage;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTable {

	private FeedbackDbHelper helper;
	
	public FeedbackTable(Context context) {
		helper = new FeedbackDbHelper(context);
	}
	
	/**
	 * Returns 0 for a null message or for one whose positive server id is already stored. A server
	 * id of 0 or below skips that lookup, so such a message is inserted on every call. Otherwise
	 * it returns the new row id from SQLiteDatabase.insert narrowed to int, which is -1 if the
	 * insert failed.
	 */
	public int insertIfNew(FeedbackMessage message) {
		if (message == null) {
			return 0;
		}
		if (message.getServerId() > 0 && getById(message.getServerId()) != null) {
			return 0;
		}
		ContentValues cv = new ContentValues();
		cv.put("id", message.getServerId());
		cv.put("message_type", message.getMessageType());
		cv.put("media_type", message.getMediaType());
		cv.put("content", message.getContent());
		cv.put("image_url", message.getImageUrl());
		cv.put("image_name", message.getImageName());
		cv.put("owner", message.getOwner());
		cv.put("school_id", message.getSchoolId());
		cv.put("time", message.getTime());
		cv.put("state", message.getState());
		cv.put("sign", message.getSign());
		cv.put("info", message.getInfo());
		
		// The "id" argument is the null-column hack; because id is always put into cv, the values
		// passed here are never empty.
		long namesBookId = helper.getWritableDatabase().insert("tb_feedback", 
						"id", cv);
		return (int)namesBookId;
	}
	
	/**
	 * Overwrites every column, including the server id, on the row whose local _id equals
	 * message.getLocalId(), and returns the number of rows changed (0 when that local id isn't
	 * stored). The message must not be null.
	 */
	public int update(FeedbackMessage message) {
		ContentValues cv = new ContentValues();
		cv.put("id", message.getServerId());
		cv.put("message_type", message.getMessageType());
		cv.put("media_type", message.getMediaType());
		cv.put("content", message.getContent());
		cv.put("image_url", message.getImageUrl());
		cv.put("image_name", message.getImageName());
		cv.put("owner", message.getOwner());
		cv.put("school_id", message.getSchoolId());
		cv.put("time", message.getTime());
		cv.put("state", message.getState());
		cv.put("sign", message.getSign());
		cv.put("info", message.getInfo());
		int count = helper.getWritableDatabase().update("tb_feedback", cv, 
				"_id = ?", new String[]{message.getLocalId() + ""});
		return count;
	}
	
	/**
	 * Looks up by the server id column, not the local _id, and builds a message from the first
	 * matching row only. Returns null when nothing matches or when the query or a column read
	 * throws.
	 */
	public FeedbackMessage getById(int id) {
		Cursor cursor = null;
		try {
			cursor = helper.getReadableDatabase().query("tb_feedback", 
					FeedbackColumns.columnNames, 
					"id = ? ", 
					new String[] {id + ""}, 
					null, null, null);
			if (cursor.moveToNext()) {
				FeedbackMessage message = new FeedbackMessage();
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				message.setLocalId(_id);
				int serverId = cursor.getInt(cursor.getColumnIndex("id"));
				message.setServerId(serverId);
				int messageType = cursor.getInt(cursor.getColumnIndex("message_type"));
				message.setMessageType(messageType);
				int mediaType = cursor.getInt(cursor.getColumnIndex("media_type"));
				message.setMediaType(mediaType);
				String content = cursor.getString(cursor.getColumnIndex("content"));
				message.setContent(content);
				String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
				message.setImageUrl(imageUrl);
				String imageName = cursor.getString(cursor.getColumnIndex("image_name"));
				message.setImageName(imageName);
				String owner = cursor.getString(cursor.getColumnIndex("owner"));
				message.setOwner(owner);
				int schoolId = cursor.getInt(cursor.getColumnIndex("school_id"));
				message.setSchoolId(schoolId);
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				message.setTime(time);
				int state = cursor.getInt(cursor.getColumnIndex("state"));
				message.setState(state);
				int sign = cursor.getInt(cursor.getColumnIndex("sign"));
				message.setSign(sign);
				String info = cursor.getString(cursor.getColumnIndex("info"));
				message.setInfo(info);
				return message;
			}
		} catch (Exception e) { 
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * AND binds tighter than OR, so the WHERE clause reads as (school_id = ? AND owner = ?) OR id
	 * = -1, and rows with server id -1 are returned for every school and owner. Rows come in local
	 * insertion order by _id ascending. The list is never null; on an exception, the messages read
	 * before it are still returned.
	 */
	public List<FeedbackMessage> listBySchoolAndOwner(int schoolId, String owner) {
		List<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
		Cursor cursor = null;
		try {
			cursor = helper.getReadableDatabase().query("tb_feedback", 
					FeedbackColumns.columnNames, 
					"school_id = ? AND owner = ? OR id = -1 ", 
					new String[] {schoolId +"", owner}, 
					null, null, "_id ASC");
			while (cursor.moveToNext()) {
				FeedbackMessage message = new FeedbackMessage();
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				message.setLocalId(_id);
				int serverId = cursor.getInt(cursor.getColumnIndex("id"));
				message.setServerId(serverId);
				int messageType = cursor.getInt(cursor.getColumnIndex("message_type"));
				message.setMessageType(messageType);
				int mediaType = cursor.getInt(cursor.getColumnIndex("media_type"));
				message.setMediaType(mediaType);
				String content = cursor.getString(cursor.getColumnIndex("content"));
				message.setContent(content);
				String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
				message.setImageUrl(imageUrl);
				String imageName = cursor.getString(cursor.getColumnIndex("image_name"));
				message.setImageName(imageName);
				// owner0 and schoolId0 hold the row's own values, which can differ from the
				// arguments for the id = -1 rows.
				String owner0 = cursor.getString(cursor.getColumnIndex("owner"));
				message.setOwner(owner0);
				int schoolId0 = cursor.getInt(cursor.getColumnIndex("school_id"));
				message.setSchoolId(schoolId0);
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				message.setTime(time);
				int state = cursor.getInt(cursor.getColumnIndex("state"));
				message.setState(state);
				int sign = cursor.getInt(cursor.getColumnIndex("sign"));
				message.setSign(sign);
				String info = cursor.getString(cursor.getColumnIndex("info"));
				message.setInfo(info);
				messages.add(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return messages;
	}
	
}
