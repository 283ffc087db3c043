/*
 * Supplies share payloads by calling the fragment's buildShareBean on each request, so the
 * fragment's current record is used.
 */
package com.gartetor.ui;

import com.elnoren.share.ShareBeanProvider;
import com.elnoren.share.model.ShareInfo;

class ImageShareBeanProvider implements ShareBeanProvider {
	
	final BestBeautifulLibImageFragment fragment;
	
	ImageShareBeanProvider(BestBeautifulLibImageFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public ShareInfo getShareBean() {
		return fragment.buildShareBean();
	}

}
