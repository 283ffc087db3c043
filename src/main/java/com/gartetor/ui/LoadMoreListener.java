package com.gartetor.ui;

public interface LoadMoreListener {
	void onLoadMore();
}
