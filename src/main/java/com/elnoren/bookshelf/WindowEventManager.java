/*
 * Keeps its listeners without duplicates and calls each one in registration order on resume or
 * pause.
 */
package com.elnoren.bookshelf;

import java.util.ArrayList;
import java.util.List;

/**
 * 把界面的onResume/onPause转给登记的书(BookView).
 */
public class WindowEventManager {

	private final List<WindowEventListener> listeners = new ArrayList<WindowEventListener>();

	public WindowEventManager(BookShelf shelf) {
	}

	public void addWindowListener(WindowEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeWindowListener(WindowEventListener listener) {
		listeners.remove(listener);
	}

	public void dispatchResume() {
		// Iterates over a copy, so a listener may add or remove listeners during dispatch without
		// a ConcurrentModificationException.
		for (WindowEventListener listener : new ArrayList<WindowEventListener>(listeners)) {
			listener.onResume();
		}
	}

	public void dispatchPause() {
		for (WindowEventListener listener : new ArrayList<WindowEventListener>(listeners)) {
			listener.onPause();
		}
	}
}
