/*
 * Callback that receives a String key together with a boolean checked state.
 */
package com.gartetor.widget;

public interface OnToggleListener {

	public void onToggle(String key, boolean checked);
}
