/*
 * Callback pair that is notified when a drawer opens and when it closes.
 */
package com.gartetor.widget;

public interface OnDrawerStateListener {

	public void onOpen();

	public void onClose();

}
