/*
 * Supplies share details built from the bar fragment's params: type 5, the author as text, the
 * title, and an empty summary.
 */
package com.gartetor.ui;

import com.elnoren.share.ShareBeanProvider;
import com.elnoren.share.model.ShareInfo;

class WebAppShareBeanProvider implements ShareBeanProvider {
	final WebAppBarFragment owner;

	WebAppShareBeanProvider(WebAppBarFragment owner) {
		this.owner = owner;
	}

	/**
	 * A new ShareInfo is built from the current params on each call.
	 */
	@Override
	public ShareInfo getShareBean() {
		ShareInfo info = new ShareInfo();
		info.setType(5);
		info.setText(owner.params.getAuthor());
		info.setTitle(owner.params.getTitle());
		info.setSummary("");
		return info;
	}
}
