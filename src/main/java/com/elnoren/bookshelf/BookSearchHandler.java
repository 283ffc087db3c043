/*
 * Runs a keyword search; the SearchCallback lets it report whether a search is in progress.
 */
package com.elnoren.bookshelf;

public interface BookSearchHandler {

	void doAction(SearchCallback searchCallback, String keyword);
}
