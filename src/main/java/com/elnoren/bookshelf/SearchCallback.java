/*
 * Receives a flag saying whether a search is running.
 */
package com.elnoren.bookshelf;

public interface SearchCallback {

	void setSearching(boolean searching);
}
