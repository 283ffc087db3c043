/*
 * Relays upload events to parent.owner4: reset flags tab4Fragment for refresh when present,
 * completion calls selectTab2(2), and progress sets pendingRefresh and passes the value to
 * tab3Fragment.
 */
package com.gartetor.ui;

import com.gartetor.bestlibs.UploadListener;

class PlayerCallback implements UploadListener {
	final MainPagerAdapter parent;

	PlayerCallback(MainPagerAdapter parent) {
		this.parent = parent;
	}

	@Override
	public void onReset() {
		if (parent.owner4.tab4Fragment != null) {
			parent.owner4.tab4Fragment.setNeedRefresh(true);
		}
	}

	@Override
	public void onComplete() {
		parent.owner4.selectTab2(2);
	}

	@Override
	public void onProgress(int progress) {
		parent.owner4.pendingRefresh = true;
		parent.owner4.tab3Fragment.onDataChanged(progress);
	}
}
