/*
 * Only a drop triggers updateOrder; returning true for every event keeps this view receiving the
 * whole drag.
 */
package com.elnoren.bookshelf;

import android.view.DragEvent;
import android.view.View;

/** 拖动结束后保存书的顺序 */
class ShelfDragListener implements View.OnDragListener {

	private final BookShelf shelf;

	ShelfDragListener(BookShelf shelf) {
		this.shelf = shelf;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		if (event.getAction() == DragEvent.ACTION_DROP) {
			shelf.updateOrder();
		}
		return true;
	}
}
