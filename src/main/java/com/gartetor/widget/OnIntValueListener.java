/*
 * Callback interface that receives a single int value from its caller.
 */
package com.gartetor.widget;

public interface OnIntValueListener {

	public void onValue(int val);
}
