/*
 * Callback that runs work against an open SQLite database and returns a typed result.
 */
package com.elnoren.core.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseQuery<T> {

	public T execute(SQLiteDatabase db);

}
