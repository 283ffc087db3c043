/*
 * Runs load requests for the viewer's webHelper on this handler's thread. Code 1 treats msg.obj as
 * a URL and code 2 as text, and other codes are ignored.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

class WebViewerHandler extends Handler {
	
	final WebViewer viewer;
	
	WebViewerHandler(WebViewer viewer){
		this.viewer=viewer;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            viewer.webHelper.loadUrl((String)msg.obj);
            break;
        case 2:
            viewer.webHelper.loadText((String)msg.obj);
            break;
        }
    }

}
