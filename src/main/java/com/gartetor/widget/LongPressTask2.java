/*
 * Marks the DragGridView press as long, then starts a drag at the touch.
 */
package com.gartetor.widget;

class LongPressTask2 implements Runnable {

	final DragGridView gridView;

	LongPressTask2(DragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		gridView.longPressed = true;
		gridView.startDragAtTouch();
	}
}
