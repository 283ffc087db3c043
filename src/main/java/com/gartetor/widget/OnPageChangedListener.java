/*
 * Single-method callback that receives an int page number through onPageSelected.
 */
package com.gartetor.widget;

public interface OnPageChangedListener {

	public void onPageSelected(int page);
}
