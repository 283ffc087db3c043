/*
 * Runnable that dismisses the shelf's loadingDialog when it runs.
 */
package com.elnoren.bookshelf;

class OpenBookDelayRunnable implements Runnable {

	private final BookShelf shelf;

	OpenBookDelayRunnable(BookShelf shelf) {
		this.shelf = shelf;
	}

	@Override
	public void run() {
		shelf.loadingDialog.dismiss();
	}
}
