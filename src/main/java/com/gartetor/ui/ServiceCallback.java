package com.gartetor.ui;

public interface ServiceCallback {
	void onUpdate();
}
