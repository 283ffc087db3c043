/*
 * Loads SearchData for a name and returns it only when its status is 0. Any other status is logged
 * under the SearchData tag and gives null.
 */
package com.elnoren.video.database;

import android.util.Log;

import com.elnoren.video.search.SearchData;

public class SearchDataFetcher {

	public SearchData fetchSearchData(String name) {
		SearchData currSearchData = new SearchData();
		currSearchData.load(name);
		int status = currSearchData.getStatus();
		
		// Statuses -1, 1 and 2, and any other value, each log their own message before the method
		// returns null.
		if(status != 0) {
			if (status == -1) {
				Log.d("SearchData", "初始化失败！- get-DataCountOfServer");
			} else if (status == 1) {
				Log.d("SearchData", "下载失败！- get-DataCountOfServer");
			} else if (status == 2) {
				Log.d("SearchData", "数据长度为0 - get-DataCountOfServer");
			} else {
				Log.d("SearchData", "解析失败！- get-DataCountOfServer");
			}
			return null;
		}
		
		return currSearchData;
	}
	
}
