/*
 * Passes url to ServerResponseParser.parseErrorMessage off the main thread, then posts the
 * returned string to the fragment's resultHandler as message 0x00.
 */
package com.gartetor.ui;

import com.gartetor.util.ServerResponseParser;

class PraiseRequestThread extends Thread {
	
	final BestBeautifulLibImageFragment fragment;
	final String url;
	
	PraiseRequestThread(BestBeautifulLibImageFragment fragment, String url){
		this.fragment=fragment;
		this.url=url;
	}

	@Override
	public void run() {
		String result = ServerResponseParser.parseErrorMessage(url);
		fragment.resultHandler.obtainMessage(0x00, result).sendToTarget();
	}

}
