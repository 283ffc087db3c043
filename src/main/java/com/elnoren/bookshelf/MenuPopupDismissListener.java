/*
 * As a popup dismiss listener, it passes shelf_root and 0 to the shelf's viewAlphaOut.
 */
package com.elnoren.bookshelf;

import android.widget.PopupWindow;

/** 导入菜单关闭时淡出遮罩 */
class MenuPopupDismissListener implements PopupWindow.OnDismissListener {

	private final BookShelf shelf;

	MenuPopupDismissListener(BookShelf shelf) {
		this.shelf = shelf;
	}

	@Override
	public void onDismiss() {
		shelf.viewAlphaOut(shelf.shelf_root, 0);
	}
}
