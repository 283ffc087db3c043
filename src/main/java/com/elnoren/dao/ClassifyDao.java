/*
 * Looks up a category by uuid in t_classify. Only the uuid is loaded, so other Classify fields
 * keep their defaults, and an unknown uuid gives null.
 */
package com.elnoren.dao;

import android.app.Application;
import android.database.Cursor;

import com.elnoren.document.Classify;
import com.google.inject.Inject;

public class ClassifyDao {

	private final ShelfDatabase database;

	@Inject
	public ClassifyDao(Application application) {
		database = ShelfDatabase.getInstance(application);
	}

	public Classify get(String uuid) {
		Cursor c = database.getReadableDatabase().rawQuery("SELECT uuid FROM t_classify WHERE uuid=?", new String[] { uuid });
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Classify classify = new Classify();
			classify.uuid = c.getString(0);
			return classify;
		} finally {
			c.close();
		}
	}
}
