/*
 * Reads every stored favorite from an optional FavoriteTable2, converts each one to a channel item
 * and streams it to the listener, then delivers a page summary holding the item count and page
 * count. Without a favorite source nothing is published, and the listener receives null.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.FavoriteTable2;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssFavoriteInfo;

import java.util.List;

/**
 * 收藏任务
 */
public class RssFavoriteFeedTask extends BackgroundTask<String, RssChannelItemInfo, Void> {
	
	private int pageIndex = 1;
	
	private int pageSize = 20;
	
	private FavoriteTable2 favoriteSource;

	private ReadingProgressInfo pageResult;

	private TaskListener listener;
	
	public RssFavoriteFeedTask(Context context) {
	}
	
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	@Override
	protected Void loadInBackground(String... params) {
		
		loadFavoritePages();
		
		return null;
	}
	
	/**
	 * 加载收藏页
	 * */
	private void loadFavoritePages() {
				
		if (favoriteSource == null) {
			return;
		}
		
		pageResult = new ReadingProgressInfo();
		// The page count rounds up: 45 favorites at 20 per page give 45 / 20 + 1 = 3, 40 give
		// exactly 2, and 0 give 0.
		int count = favoriteSource.count();
		int pageCount = 0;
		if (count % pageSize == 0) {
			pageCount = count / pageSize;
		} else {
			pageCount = count / pageSize + 1;
		}
		pageResult.setChapter(count);
		pageResult.setTotal(pageCount);
		
		// All favorites are published in one pass, regardless of the page count just computed.
		List<RssFavoriteInfo> favorites = favoriteSource.getAll();
		for (RssFavoriteInfo favorite : favorites) {
			RssChannelItemInfo channel = InfoConverter.toRssChannelItemInfoFromFavorite(favorite);
			publishProgress(channel);
		}
	}

	protected void onProgressUpdate(RssChannelItemInfo... channels) {
		if (isCancelled()) {
			return;
		}
		
		if (listener != null) {
			listener.onUpdateProgress(channels[0]);
        }
	}

	@Override
	protected void onPostExecute(Void unused) {
		super.onPostExecute(unused);	
		if (listener != null) {
			listener.onPostExecute(pageResult);
		}	
		
		// Dropping the listener ends delivery for this instance.
		listener = null;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setFavoriteSource(FavoriteTable2 favoriteSource) {
		this.favoriteSource = favoriteSource;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}


}
