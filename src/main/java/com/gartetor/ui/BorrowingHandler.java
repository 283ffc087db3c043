/*
 * Handler for the borrowing viewer that reacts only to message code 0. It shows a "no data in this
 * channel" toast and then has the viewer load an empty URL.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.util.ToastUtils;

class BorrowingHandler extends Handler {
    final BorrowingInformationWebViewer viewer;
    
    BorrowingHandler(final BorrowingInformationWebViewer outer) {
        this.viewer = outer;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Other message codes get only the base handling.
        super.handleMessage(msg);
				if(msg.what == 0) {
					ToastUtils.show2(viewer, "当前频道没有数据");
					viewer.loadUrl("");
				}
	}
}
