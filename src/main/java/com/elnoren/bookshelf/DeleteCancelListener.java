/*
 * Dialog button that leaves edit mode on the shelf without deleting anything.
 */
package com.elnoren.bookshelf;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

	private final BookShelf shelf;

	DeleteCancelListener(BookShelf shelf) {
		this.shelf = shelf;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		shelf.cancelEditState();
	}
}
