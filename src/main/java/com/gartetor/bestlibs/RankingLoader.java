/*
 * Thread that parses the ranking response for the URL formatted with 1 and 15 into a new list.
 * Unless it has been cancelled, it passes that list to the fragment's handler. The refresh flag
 * picks arg1, which RankingHandler reads to choose between appending and replacing.
 */
package com.gartetor.bestlibs;

import com.gartetor.ApiUrls;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RankingLoader extends Thread {
	private boolean cancelled = false;
	private boolean isRefresh = false;
	final BestLibsRankingFragment fragment;

	public RankingLoader(BestLibsRankingFragment fragment, boolean isReload) {
		super();
		this.fragment = fragment;
		this.isRefresh = isReload;
	}

	@Override
	public void run() {
		List<Map<String, BestLibsInfo>> temp = new ArrayList<Map<String, BestLibsInfo>>();
		ServerResponseParser.parseBestLibs(String.format(ApiUrls.superPostersUrl, 1, 15), temp);
		// cancelled is checked only after parsing, so cancelling stops the delivery but not the
		// request.
		if (!cancelled) {
			int what = 0;
			// For example, isRefresh false gives 0 and true gives 1, and the value is sent as both
			// arg1 and arg2.
			int temWhat = isRefresh == false ? what : what + 1;
			fragment.handler.obtainMessage(0, temWhat, temWhat, temp).sendToTarget();
		}
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
