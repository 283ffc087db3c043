/*
 * Hides the publish fragment's blur overlay whenever the popup window it is attached to is
 * dismissed.
 */
package com.gartetor.bestlibs;

import android.view.View;
import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
	final PublishFragment fragment;
	DismissListener(PublishFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void onDismiss() {
		fragment.blurView.setVisibility(View.GONE);
	}
}
