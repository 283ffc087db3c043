package com.gartetor.ui;

import com.elnoren.share.ShareBeanProvider;
import com.elnoren.share.model.ShareInfo;

class ShareBeanProvider2 implements ShareBeanProvider {
	
	final BestBeautifulLibImageFragment fragment;
	
	ShareBeanProvider2(BestBeautifulLibImageFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public ShareInfo getShareBean() {
		return fragment.buildShareBean();
	}

}
