/*
 * Downloads a news page's site items, streams each one to the listener and caches new ones in an
 * optional RssSiteDb. Network availability is sampled in onPreExecute and read by
 * loadInBackground, so the task must run through the normal execute path. With no network nothing
 * is fetched, and the listener receives a null page result. onPostExecute releases the context and
 * listener, so an instance serves a single run.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.NPSiteInfo;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;
import com.gartetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点任务<BR>
 * 
 * */
public class NPSiteTask extends BackgroundTask<String, RssChannelItemInfo, Void> {
	private TaskListener listener;

	private int pageIndex = 1;

	private Context context;

	private RssSiteDb siteSource;

	private ReadingProgressInfo siteResult;
	
	private boolean hasNetwork;

	public NPSiteTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
		
		hasNetwork = HttpUtils.isNetworkAvailable(context);
	}

	@Override
	protected Void loadInBackground(String... params) {

		String channelUrl = params[0];
		String shareUrl = "";
		// The second parameter is optional; it supplies the share URL for items that lack one.
		if (params.length > 1) {
			shareUrl = params[1];
		}
		
		if (hasNetwork) {
			saveSites(channelUrl, shareUrl);
		}
		return null;
	}

	/**
	 * 获取网络数据
	 */
	private boolean saveSites(String channelUrl, String shareUrl) {
		List<RssChannelItemInfo> result = new ArrayList<RssChannelItemInfo>();
		// The parser fills result in place and returns page metadata, which is kept in siteResult
		// for onPostExecute.
		siteResult = ServerResponseParser.parseNewsPage(channelUrl, result);
		if (result.size() == 0) {
			return false;
		}

		for (RssChannelItemInfo nrsItem : result) {
			if (isCancelled()) {
				return false;
			}
			// Items keep their own share URL, and only items with a blank one take the caller's.
			if (StringUtils.isBlank(nrsItem.getShareUrl())) {
				nrsItem.setShareUrl(shareUrl);
			}
			nrsItem.setStatus(1);
			publishProgress(nrsItem);
			
			// 保存到缓存
			if (siteSource != null) {
				NPSiteInfo site = InfoConverter.toNPSiteInfo(nrsItem);
				// Sites already stored under the same URL are skipped, so reruns do not insert
				// duplicates, although the item was still published above.
				if (siteSource.exists(site.getSiteUrl())) {
					continue;
				}

				siteSource.insert(site);
			}
		}

		result.clear();

		return true;
	}

	@Override
	protected void onProgressUpdate(RssChannelItemInfo... items) {
		if (isCancelled()) {
			return;
		}

		if (listener != null) {
			listener.onUpdateProgress(items[0]);
		}
	}

	@Override
	protected void onPostExecute(Void unused) {
		super.onPostExecute(unused);
		if (listener != null) {
			listener.onPostExecute(siteResult);
		}

		context = null;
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
