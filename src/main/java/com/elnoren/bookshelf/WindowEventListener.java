/*
 * Receives the hosting screen's resume and pause, as forwarded by WindowEventManager.
 */
package com.elnoren.bookshelf;

public interface WindowEventListener {

	void onResume();

	void onPause();
}
