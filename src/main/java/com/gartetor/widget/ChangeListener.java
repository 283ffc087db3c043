/*
 * Callback that receives a from and a to int on each change.
 */
package com.gartetor.widget;

public interface ChangeListener {

	public void onChange(int from, int to);
}
