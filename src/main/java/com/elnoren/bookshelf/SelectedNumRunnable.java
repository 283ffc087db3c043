/*
 * Labels the delete button with the delete string followed by the count, for example "(3)", and
 * enables it only when at least one book is selected.
 */
package com.elnoren.bookshelf;

class SelectedNumRunnable implements Runnable {

	private final BookShelf shelf;
	private final int selectedNum;

	SelectedNumRunnable(BookShelf shelf, int selectedNum) {
		this.shelf = shelf;
		this.selectedNum = selectedNum;
	}

	@Override
	public void run() {
		shelf.btnDel.setText(shelf.getString(R.string.delete) + "(" + selectedNum + ")");
		shelf.btnDel.setEnabled(selectedNum > 0);
	}
}
