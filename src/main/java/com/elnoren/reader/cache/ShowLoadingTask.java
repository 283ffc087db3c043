/*
 * Runnable that calls markLoading on the loader's page listener, looking the listener up when run
 * rather than when built.
 */
package com.elnoren.reader.cache;

class ShowLoadingTask implements Runnable {
	final BookPageLoader loader;

	ShowLoadingTask(BookPageLoader pageLoader) {
		loader = pageLoader;
	}

	@Override
	public void run() {
		loader.pageListener.markLoading();
	}
}
