/*
 * A fling closes the shelf when it moves more than 200 px right and under 100 px vertically while
 * not in edit mode. For example, 250 right and 40 down closes it, but 250 right and 120 down does
 * not; a null start event is ignored.
 */
package com.elnoren.bookshelf;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** 向右滑动关闭书架 */
class ShelfGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final BookShelf shelf;

	ShelfGestureListener(BookShelf shelf, BookActionListener listener) {
		this.shelf = shelf;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 != null && e2.getX() - e1.getX() > 200 && Math.abs(e2.getY() - e1.getY()) < 100
				&& !shelf.booksAdapter.isEditMode()) {
			shelf.finish();
			return true;
		}
		return false;
	}
}
