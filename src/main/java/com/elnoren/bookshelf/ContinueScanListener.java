/*
 * Dialog button handler that starts another ISBN capture through the host delegate, using the
 * shelf activity as the context.
 */
package com.elnoren.bookshelf;

import android.content.DialogInterface;

class ContinueScanListener implements DialogInterface.OnClickListener {

	private final BookShelf shelf;

	ContinueScanListener(BookShelf shelf) {
		this.shelf = shelf;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BookShelfManager.getInstance().getAccountInfoProvider().startIsbnCapture(shelf);
	}
}
