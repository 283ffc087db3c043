/*
 * Maps the row a cursor currently points at; callers position the cursor first.
 */
package com.elnoren.dao;

import android.database.Cursor;

/**
 * 把查询结果的当前行转成对象.
 */
public interface RowMapper<T> {

	T map(Cursor cursor);
}
