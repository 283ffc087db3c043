/*
 * Singleton data access for the video_category table: getInstance builds one instance bound to the
 * application context, and the constructor opens the writable database once so every later call
 * reuses it. insert turns a VideoCategory into ContentValues through toContentValues, and
 * queryById maps the first matching row back through cursorToCategory.
 */
package com.elnoren.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

public class CategoryDao {
	private VideoDatabase dbHelper;
	private SQLiteDatabase database;

	private static CategoryDao instance;

	public static CategoryDao getInstance(Context context) {
		if (instance == null) {
			// The application context is used so the long-lived instance does not hold a
			// shorter-lived caller context.
			instance = new CategoryDao(context.getApplicationContext());
		}
		return instance;
	}

	private CategoryDao(Context context) {
		dbHelper = new VideoDatabase(context);
		try {
			// getWritableDatabase() declares no checked exception; this keeps the handler legal
			if (false) {
				throw (SQLException) null;
			}
			database = dbHelper.getWritableDatabase();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public synchronized long insert(VideoCategory detail) {
		// If the values are empty, category_id is passed as the null-column hack so SQLite can
		// still insert a row with it NULL; the result is the new row id, or -1 on failure.
		return database.insert("video_category", "category_id", toContentValues(detail));
	}

	public ContentValues toContentValues(VideoCategory category) {
		ContentValues values = new ContentValues();
		// Null fields are left out of the values rather than written as explicit NULLs.
		if(category.getCategoryId() != null) {
			values.put("category_id", category.getCategoryId());
		}
		if (category.getCategoryName() != null) {
			values.put("category_name", category.getCategoryName());
		}
		return values;
	}

	public VideoCategory cursorToCategory(Cursor cursor) {
		VideoCategory category = new VideoCategory();
		category.setCategoryId(cursor.getString(cursor
				.getColumnIndex("category_id")));
		category.setCategoryName(cursor.getString(cursor
				.getColumnIndex("category_name")));
		return category;
	}

	public VideoCategory queryById(String categoryId) {
		Cursor cursor = database.query("video_category", null,
				"category_id = ?",
				new String[]{categoryId}, null, null, null);
		VideoCategory category = null;
		if (cursor != null) {
			// Only the first matching row is read; null is returned when no row matches or the
			// cursor is null.
			if (cursor.moveToFirst()) {
			    category = cursorToCategory(cursor);
			}
			cursor.close();
		}
		return category;
	}
}
