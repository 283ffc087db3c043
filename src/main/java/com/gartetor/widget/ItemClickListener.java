/*
 * Listener with onItemClick taking a position and onBlankClick taking no arguments.
 */
package com.gartetor.widget;

public interface ItemClickListener {

	public void onItemClick(int position);

	public void onBlankClick();
}
