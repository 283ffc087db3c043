/*
 * Runnable that, like the other show tasks, marks the loader's page listener as loading when run.
 */
package com.elnoren.reader.cache;

class ShowErrorTask implements Runnable {
	final BookPageLoader loader;

	ShowErrorTask(BookPageLoader pageLoader) {
		loader = pageLoader;
	}

	@Override
	public void run() {
		loader.pageListener.markLoading();
	}
}
