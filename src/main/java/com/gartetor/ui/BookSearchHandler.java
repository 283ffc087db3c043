/*
 * Handles the result codes that BookSearchThread sends. Code 1 opens the found book detail, but
 * only while the activity's static loadingType is 1. Codes 3 and 4 show timeout and exception
 * toasts, and any other code is ignored.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.document.BookDetailUrlInfo;
import com.belvoro.R;

class BookSearchHandler extends Handler {
	
	final WeiXinLoadingActivity activity;
	
	BookSearchHandler(WeiXinLoadingActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (WeiXinLoadingActivity.loadingType == 1) {
				activity.openDetail((BookDetailUrlInfo) msg.obj);
			}
			break;
		case 3:
			activity.showToast(R.string.network_timeout);
			break;
		case 4:
			activity.showToast(R.string.network_exception);
			break;
		}
	}


}
