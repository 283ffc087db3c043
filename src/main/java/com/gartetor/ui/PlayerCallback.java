package com.gartetor.ui;

import com.gartetor.bestlibs.UploadListener;

class PlayerCallback implements UploadListener {
	final MainPagerAdapter parent;

	PlayerCallback(MainPagerAdapter parent) {
		this.parent = parent;
	}

	@Override
	public void onReset() {
		if (parent.owner.tab4Fragment != null) {
			parent.owner.tab4Fragment.setNeedRefresh(true);
		}
	}

	@Override
	public void onComplete() {
		parent.owner.selectTab(2);
	}

	@Override
	public void onProgress(int progress) {
		parent.owner.pendingRefresh = true;
		parent.owner.tab3Fragment.setProgress(progress);
	}
}
