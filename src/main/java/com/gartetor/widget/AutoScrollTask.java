package com.gartetor.widget;

/** Scrolls the grid while the dragged item is held near its top or bottom. */
class AutoScrollTask implements Runnable {

	final DragGridView gridView;

	AutoScrollTask(DragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		int height = gridView.getHeight();
		int offset = 0;
		if (gridView.moveY > height * 4 / 5) {
			offset = 20;
		} else if (gridView.moveY < height / 5) {
			offset = -20;
		}
		gridView.handler.removeCallbacks(this);
		if (offset != 0) {
			gridView.smoothScrollBy(offset, 10);
			gridView.updateDragTarget(gridView.moveX, gridView.moveY);
			gridView.handler.postDelayed(this, 25);
		}
	}
}
