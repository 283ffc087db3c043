package com.gartetor.widget;

/** Drag of a {@link ScrollPager} item. */
public interface OnDragListener {

	public void onEnterEditMode();

	/**
	 * Called repeatedly while dragging, with the current touch coordinates.
	 */
	public void onDrag(float x, float y);

	public void updateTouchMode();
}
