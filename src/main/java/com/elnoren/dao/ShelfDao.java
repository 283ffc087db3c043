/*
 * Shelf membership keyed by ssid, joined with book info on reads; SqliteShelfDao is the default
 * injected implementation.
 */
package com.elnoren.dao;

import com.elnoren.document.Book;
import com.google.inject.ImplementedBy;

import java.util.List;

@ImplementedBy(SqliteShelfDao.class)
public interface ShelfDao {

	boolean isExist(String ssid);

	/** 把书加入书架(书的信息不存在时一并保存) */
	boolean insert(Book book);

	/** 书架上"添加图书"的位置 */
	boolean insertShelfAddBook(Book book);

	/** 书架上所有的书, 不含"添加图书" */
	List<Book> getAllshelfbooks();

	Book get(String ssid, RowMapper<Book> mapper);

	boolean delete(String ssid);

	boolean updateBookProtocol(String ssid, String bookProtocol);

	/**
	 * In the SQLite implementation, the one-argument form sets completed to 1.
	 */
	boolean updateCompletedFlag(String ssid);

	boolean updateCompletedFlag(String ssid, int completed);
}
