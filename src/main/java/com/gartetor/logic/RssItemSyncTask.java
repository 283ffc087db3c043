/*
 * Fetches news items from a URL and pushes each to a TaskListener as it is prepared. It saves any
 * item not yet stored into an RssSiteDb, then delivers the page info. Network availability is
 * checked in onPreExecute on the UI thread and read later by the worker thread, so the check
 * always comes before the fetch. Without a network nothing is fetched, and the listener receives
 * null page info.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;
import com.gartetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RssItemSyncTask extends BackgroundTask {

	private TaskListener listener = null;
	private ReadingProgressInfo pageInfo = null;
	private RssSiteDb repository = null;

	private int pageNumber = 1;
	private boolean networkAvailable;
	private Context context;

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Void) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		RssChannelItemInfo[] items = (RssChannelItemInfo[]) values;
		deliverItems(items);
	}

	public RssItemSyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground((String[]) params);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
		networkAvailable = HttpUtils.isNetworkAvailable(context);
	}

	/**
	 * params[0] is the news URL. An optional params[1] supplies a share URL for items that have
	 * none, and defaults to an empty string.
	 */
	protected Void runInBackground(String... params) {
		String url = params[0];
		String shareUrl = "";
		if (params.length > 1) {
			shareUrl = params[1];
		}
		
		if (networkAvailable) {
			syncItems(url, shareUrl);	
		}
		return null;
	}

	/**
	 * Returns false for an empty result or when cancelled midway. With a repository set, every
	 * item published before the cancellation has also been stored.
	 */
	private boolean syncItems(String url, String shareUrl) {
		List<RssChannelItemInfo> list = new ArrayList<RssChannelItemInfo>();

		pageInfo = ServerResponseParser.parseNewsList(url, list);
		if (list.size() == 0) {
			return false;
		}

		for (RssChannelItemInfo item : list) {
			if (isCancelled()) {
				return false;
			}
			// Only blank share URLs are replaced, so an item's own link takes precedence over the
			// fallback.
			if (StringUtils.isBlank(item.getShareUrl())) {
				item.setShareUrl(shareUrl);
			}
			item.setStatus(1);
			// Each item is published before it is stored, so the listener sees it even when
			// storage is skipped.
			publishProgress(new RssChannelItemInfo[]{item});

			if (null != repository) {
				RssSiteInfo site = InfoConverter.toRssSiteInfo(item);
				// Items are stored only when their converted id is not already present, so
				// repeated syncs do not insert duplicates.
				if (!repository.exists(site.getId())) {
					repository.insert(site);
				}
			}
		}
		list.clear();
		return true;
	}

	protected void deliverItems(RssChannelItemInfo... items) {
		if (!isCancelled() && listener != null) {
			listener.onUpdateProgress(items[0]);
		}
	}

	/**
	 * Delivers pageInfo, then clears the context and the listener.
	 */
	protected void deliverResult(Void result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(pageInfo);
		}
		context = null;
		listener = null;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setRepository(RssSiteDb repository) {
		this.repository = repository;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

}
