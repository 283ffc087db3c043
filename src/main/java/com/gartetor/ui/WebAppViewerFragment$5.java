package com.gartetor.ui;

import com.elnoren.share.ShareBeanProvider;
import com.elnoren.share.model.ShareInfo;

class WebAppViewerFragment$5 implements ShareBeanProvider {
    final WebAppViewerFragment owner;

    WebAppViewerFragment$5(WebAppViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public ShareInfo getShareBean() {
        ShareInfo info = new ShareInfo();
        info.setType(5);
        info.setText(owner.shareParams.getText());
        info.setTitle(owner.shareParams.getTitle());
        info.setSummary(owner.shareParams.getSummary());
        info.setUrl(owner.shareParams.getImageUrl());
        return info;
    }
}
