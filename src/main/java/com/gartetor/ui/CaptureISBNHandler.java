/*
 * Reacts to status codes posted to a capture loading screen: codes 0 to 2 show a not-found or
 * network toast and close the screen, 3 and 5 show the text of the message object, 4 passes its
 * Book to startBookDownload, and other codes are ignored.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

import com.elnoren.document.Book;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

class CaptureISBNHandler extends Handler {
    final CaptureISBNLoading loading;
    
    CaptureISBNHandler(final CaptureISBNLoading outer) {
        this.loading = outer;
    }
    
    @Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.show2(loading, "抱歉，没有查到此书！");
				loading.finish();
				break;
			case 1:
				ToastUtils.showNoNetwork(loading);
				loading.finish();
				break;
			case 2:
				ToastUtils.showById(loading, R.string.no_network);
				loading.finish();
				break;
			case 3:
				// Codes 3 and 5 need a non-null msg.obj, because toString is called on it
				// directly.
				ToastUtils.show2(loading, msg.obj.toString());
				break;
			case 4:
				Book grabResultInfo = (Book) msg.obj;
				loading.startBookDownload(grabResultInfo);
				break;
			case 5:
				ToastUtils.show2(loading, msg.obj.toString());
				break;
			default:
				break;
			}
		}
}
