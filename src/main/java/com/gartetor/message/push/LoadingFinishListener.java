/*
 * Closes the loading dialog activity once the message opener reports that the message update has
 * finished.
 */
package com.gartetor.message.push;

import com.gartetor.messagecenter.MessageListener;

class LoadingFinishListener implements MessageListener {

	final LoadingMessageBodyDlg dialog;
	
	LoadingFinishListener(LoadingMessageBodyDlg dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onMessageUpdated() {
		dialog.finish();
	}
	
}
