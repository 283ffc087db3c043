/*
 * Callback interface receiving a single int index when it changes.
 */
package com.gartetor.ui.settings;

public interface OnIndexChangedListener {
	public void onIndexChanged(int index);
}
