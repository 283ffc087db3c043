/*
 * Runnable that marks the loader's page listener as loading when run.
 */
package com.elnoren.reader.cache;

class ShowEmptyTask implements Runnable {
	final BookPageLoader loader;

	ShowEmptyTask(BookPageLoader pageLoader) {
		loader = pageLoader;
	}

	@Override
	public void run() {
		loader.pageListener.markLoading();
	}
}
