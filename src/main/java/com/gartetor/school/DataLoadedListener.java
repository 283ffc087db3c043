/*
 * Signals, with no arguments, that school data loading has finished.
 */
package com.gartetor.school;

public interface DataLoadedListener {
	void onDataLoaded();
}
