/*
 * Page control contract: read the page index, set it directly, or scroll to it.
 */
package com.gartetor.widget;

public interface OnPageControlListener {
	
	public int getCurrentItem();
	
	public void setCurrentItem(int position);
	
	public void scrollToItem(int position);
	
}
