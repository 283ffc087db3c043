/*
 * Runs a keyword search off the main thread and reports the outcome to the activity's weixinLoader
 * handler. The parser fills a fresh list and the activity's new searchResult, and its returned
 * string is kept in jsonString. If at least one detail link is found, message 1 carries the first
 * one. With no links, the code depends on the stored mode: 3 when logged in, 4 otherwise.
 */
package com.gartetor.ui;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.animation.ScholarshipJsonParser;
import com.gartetor.school.UserPrefs;

import java.util.ArrayList;
import java.util.List;

class BookSearchThread extends Thread {
	
	final WeiXinLoadingActivity activity;
	final String keyword;
	
	BookSearchThread(WeiXinLoadingActivity activity,String keyword){
		this.activity=activity;
		this.keyword=keyword;
	}

	@Override
	public void run() {
		try {
			activity.searchResult = new SearchResultInfo();
			List<BookDetailUrlInfo> infoList = new ArrayList<BookDetailUrlInfo>();
			activity.jsonString = ScholarshipJsonParser.parseBookDetailUrls(
					keyword, infoList, activity.searchResult);
			if (infoList.size() > 0) {
				activity.weixinLoader
						.obtainMessage(1, infoList.get(0)).sendToTarget();
			} else {
				int mode = UserPrefs.getMode(activity);
				if (mode != UserPrefs.MODE_LOGGED_IN) {
					activity.weixinLoader.obtainMessage(4)
							.sendToTarget();
				} else {
					activity.weixinLoader.obtainMessage(3)
							.sendToTarget();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
