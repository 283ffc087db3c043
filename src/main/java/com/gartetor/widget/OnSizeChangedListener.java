/*
 * Callback with the four view size values and a separate no-argument completion call.
 */
package com.gartetor.widget;

public interface OnSizeChangedListener {

	public void onSizeChanged(int w, int h, int oldw, int oldh);

	public void onLayoutComplete();
}
