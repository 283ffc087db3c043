/*
 * Callback interface with a single no-argument action notification method.
 */
package com.gartetor.widget;

public interface OnActionListener {

	public void onAction() ;
	
}
