/*
 * Drag callbacks: the start position, each move's x and y, and the end position.
 */
package com.gartetor.widget;

public interface DragListener {

	public void onDragStart(int position);

	public void onDragMove(int x, int y);

	public void onDragEnd(int position);
}
