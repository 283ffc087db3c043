/*
 * Single-method callback that receives an int position through onItemClick.
 */
package com.gartetor.widget;

public interface OnItemClickListener {

	public void onItemClick(int position);
}
