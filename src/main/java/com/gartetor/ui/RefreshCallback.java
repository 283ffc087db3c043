package com.gartetor.ui;

public interface RefreshCallback {
	void refresh();
}
