/*
 * A TextView for one category of a SelectCateMenu, keeping the owning menu and the RssCataInfo it
 * shows.
 */
package com.gartetor.widget;

import android.content.Context;
import android.widget.TextView;

import com.gartetor.document.RssCataInfo;

/** A category of a {@link SelectCateMenu}. */
class CataTextView extends TextView {

	final SelectCateMenu menu;
	/**
	 * Null until setInfo is called.
	 */
	private RssCataInfo info;

	CataTextView(SelectCateMenu menu, Context context) {
		super(context);
		this.menu = menu;
	}

	void setInfo(RssCataInfo info) {
		this.info = info;
	}

	RssCataInfo getInfo() {
		return info;
	}
}
