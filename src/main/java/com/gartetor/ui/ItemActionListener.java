/*
 * Callbacks for clicks and long clicks on controls inside list items.
 */
package com.gartetor.ui;

import android.view.View;

/**
 * Item内部控件Action处理.
 */
public interface ItemActionListener {
	void onItemClick(View view, int position);

	void onItemLongClick(View view, int position);
}
