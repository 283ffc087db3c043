/*
 * Loads one page of stored RSS sites from an RssSiteDb, converts each site to a channel item and
 * streams it to the listener, then delivers page metadata. The site source and page index must be
 * set before execution. With no source nothing is published, and the listener gets null.
 */
package com.gartetor.logic;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssSiteInfo;

import java.util.List;

/**
 * 收藏站点任务<BR>
 * 
 * */
public class RssSiteTask extends BackgroundTask<String, RssChannelItemInfo, Void> {

	private TaskListener listener;

	private int pageIndex = 1;

	private int pageSize = 20;

	private RssSiteDb siteSource;

	private ReadingProgressInfo pageResult;

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Void loadInBackground(String... params) {
		loadSitePage();
		return null;
	}

	private boolean loadSitePage() {
		if (null == siteSource) {
			return false;
		}

		// Totals are computed only on the first run of an instance, using ceiling division: 41
		// sites at 20 per page give 3 pages.
		if (pageResult == null) {
			int count = siteSource.getCount();
			int pageCount = 0;
			if (count % pageSize == 0) {
				pageCount = count / pageSize;
			} else {
				pageCount = count / pageSize + 1;
			}
			pageResult = new ReadingProgressInfo();
			pageResult.setTotal(pageCount);
			pageResult.setChapter(count);
		}
		// The 1-based pageIndex is passed minus one, so page 1 is requested as 0.
		List<RssSiteInfo> rssSites = siteSource.getPage(pageIndex - 1, pageSize);
		// A null or empty page publishes nothing.
		if (null != rssSites && rssSites.size() > 0) {
			for (RssSiteInfo rssSite : rssSites) {
				RssChannelItemInfo info = InfoConverter.toRssChannelItemInfo(rssSite);
				publishProgress(info);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(RssChannelItemInfo... channels) {
		if (isCancelled()) {
			return;
		}
		if (listener != null) {
			listener.onUpdateProgress(channels[0]);
		}
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(pageResult);
		}
		listener = null;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setSiteSource(RssSiteDb siteSource) {
		this.siteSource = siteSource;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
