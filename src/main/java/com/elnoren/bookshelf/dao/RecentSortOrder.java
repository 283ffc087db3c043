/*
 * SQL ORDER BY clause for recent books, newest readTime first.
 */
package com.elnoren.bookshelf.dao;

public enum RecentSortOrder {
	DEFAULT("t_book.readTime DESC");

	public final String orderBy;

	RecentSortOrder(String orderBy) {
		this.orderBy = orderBy;
	}
}
