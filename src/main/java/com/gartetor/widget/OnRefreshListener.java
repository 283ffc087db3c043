/*
 * Called when a pull is released far enough to start a refresh.
 */
package com.gartetor.widget;

public interface OnRefreshListener {

	public void onRefresh();
}
