/*
 * Book-info storage keyed by ssid, with SqliteBookDao as the default injected implementation.
 */
package com.elnoren.dao;

import com.elnoren.document.Book;
import com.google.inject.ImplementedBy;

@ImplementedBy(SqliteBookDao.class)
public interface BookDao {

	boolean exist(String ssid);

	boolean insertIfNotExist(Book book);

	Book get(String ssid, RowMapper<Book> mapper);

	boolean update(Book book);
}
