/*
 * Loads the reward list off the UI thread, then sends the parser's status as what and the
 * collected text as obj to the activity's winningLoader handler.
 */
package com.gartetor.ui;

import com.gartetor.ApiUrls;
import com.gartetor.util.ServerResponseParser;

class WinningLoadThread extends Thread {
	final BestBeautifulLibWinningActivity activity;

	WinningLoadThread(BestBeautifulLibWinningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StringBuffer result = new StringBuffer();
		int status = ServerResponseParser.parseRewardList(ApiUrls.rewardsUrl, result);
		activity.winningLoader.obtainMessage(status, result.toString()).sendToTarget();
	}
}
