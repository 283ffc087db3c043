/*
 * Downloads the collections of RssDownloadService one at a time for offline reading. startDownload
 * moves index to the next collection and runs a ChannelDownloadTask on it. The task fetches page 1
 * of the channel, stores each article in the channel's RssSiteDb and loads its detail. It
 * publishes items, details and percentages to a DownloadProgressListener. findFirstPending, retry
 * and resetAll reposition index for the next start, and stop and cancel end the current task.
 * Images are fetched only when their cache file is absent.
 */
package com.gartetor.logic;

import com.gartetor.ApiUrls;
import com.gartetor.async.BackgroundTask;
import com.gartetor.document.InfoConverter;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssDownloadCollectionsInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.util.ServerResponseParser;
import com.gartetor.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Offline download of the subscribed channels of RssDownloadService, one collection after another: the articles of
 * each channel's first page with their content go into the channel's RssSiteDb, their covers and images into the
 * image cache.
 */
public class DownloadController {

	/**
	 * Captures the double-quoted src of each img tag, case-insensitively. Single-quoted or
	 * unquoted src values are not matched.
	 */
	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

	final RssDownloadService service;
	BackgroundTask loadTask;
	/**
	 * Position in service.collections of the collection being downloaded. A value of -1 means none
	 * has started, so the next start takes position 0.
	 */
	int index = -1;
	/**
	 * The counters are read through getters and zeroed by resetCounters. No code in this class
	 * increments them.
	 */
	int pending;
	int successCount;
	int failedCount;
	int completedCount;
	boolean running;
	boolean stopped;
	private boolean autoStart;

	public DownloadController(RssDownloadService service) {
		this.service = service;
	}

	/** Starts the collection after the current one, if any is left. */
	public void startDownload() {
		stopped = false;
		// Does nothing while a task runs or when no collection follows index. For example, with 3
		// collections and index 2, 3 >= 3 means nothing starts. running stays true here until
		// stop() or retry() clears it.
		if (running || index + 1 >= service.collections.size()) {
			return;
		}
		index++;
		RssDownloadCollectionsInfo collection = service.collections.get(index);
		service.currentCollection = collection;
		running = true;
		loadTask = new ChannelDownloadTask(RssSiteDb.getInstance(service, collection.getSiteId()));
		loadTask.setListener(new DownloadProgressListener(this));
		loadTask.execute(collection.getSiteId());
	}

	/** Points the next start at the first collection not downloaded yet. */
	public void findFirstPending() {
		// Sets index one before the first collection whose state is not 100, so the next
		// startDownload picks that collection. For example, states [100, 100, 50] give index 1,
		// and the download begins at position 2. If every state is 100, index becomes size-1 and
		// startDownload has nothing left.
		index = -1;
		for (int i = 0; i < service.collections.size(); i++) {
			if (service.collections.get(i).getDownloadState() != 100) {
				index = i - 1;
				return;
			}
		}
		index = service.collections.size() - 1;
	}

	public void stop() {
		stopped = true;
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		running = false;
	}

	public void cancel() {
		stop();
		for (RssDownloadCollectionsInfo info : service.collections) {
			if (info.getDownloadState() != 100) {
				// Collections that are not finished are marked -3. Those at 100 keep their state.
				info.setDownloadState(-3);
			}
		}
	}

	/** Restarts with the next collection once the current one was removed. */
	public void retry() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		running = false;
		// Stepping back one lets startDownload's increment land on the same position again. After
		// the current entry is removed, that position holds the following collection.
		index--;
		startDownload();
	}

	public void resetCounters() {
		pending = 0;
		successCount = 0;
		failedCount = 0;
		completedCount = 0;
	}

	public void resetAll() {
		// Resets positions and states without stopping a task that is running.
		index = -1;
		for (RssDownloadCollectionsInfo info : service.collections) {
			info.setDownloadState(-1);
		}
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isAutoStart() {
		return autoStart;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public int getIndex() {
		return index;
	}

	public int getCurrentIndex() {
		return index;
	}

	public int getFailedCount() {
		return failedCount;
	}

	public int getDownloadedCount() {
		return completedCount;
	}

	/**
	 * Uses the item's description as the cover image URL.
	 */
	static void saveCover(DownloadController controller, RssChannelItemInfo item) {
		saveImage(controller, item.getDescription());
	}

	static void saveArticleImages(DownloadController controller, RssNewsDetailInfo detail) {
		// Expects non-null content, because Pattern.matcher throws on null input.
		Matcher m = IMG_SRC.matcher(detail.getContent());
		while (m.find()) {
			saveImage(controller, m.group(1));
		}
	}

	private static void saveImage(DownloadController controller, String url) {
		if (StringUtils.isBlank(url)) {
			return;
		}
		// The cache path is derived from the URL. An existing file means the image is already
		// saved, so no load starts.
		File file = new File(CachePaths.imageFilePathFromUrl(url));
		if (!file.exists()) {
			controller.service.imageLoader.displayImageWithListener(url, new CoverSaveListener(controller, file));
		}
	}

	/** Loads a channel's first page and each article's content; progress is the share done (0..100). */
	class ChannelDownloadTask extends BackgroundTask<String, Object, Boolean> {

		final RssSiteDb siteDb;

		ChannelDownloadTask(RssSiteDb siteDb) {
			this.siteDb = siteDb;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			List<RssChannelItemInfo> list = new ArrayList<RssChannelItemInfo>();
			// Formats the channel list URL with the site id and page 1.
			ServerResponseParser.parseNewsList(String.format(ApiUrls.rssItemListUrl, params[0], 1), list);
			if (list.isEmpty()) {
				return false;
			}
			RssNewsDetailTask detailTask = new RssNewsDetailTask(service);
			// The detail task uses this channel's database as its cache.
			detailTask.setDocumentCache(siteDb);
			int done = 0;
			for (RssChannelItemInfo item : list) {
				// Checked before each article, so cancel(true) ends the loop between items and
				// returns false.
				if (isCancelled()) {
					return false;
				}
				RssSiteInfo site = InfoConverter.toRssSiteInfo(item);
				// The existence check keeps a repeated download from inserting the same article
				// row twice.
				if (!siteDb.exists(site.getId())) {
					siteDb.insert(site);
				}
				publishProgress(item);
				RssNewsDetailInfo detail = detailTask.loadDetail(item);
				if (detail != null && detail.getContent() != null) {
					publishProgress(detail);
				}
				// Integer percentage after each article. With 3 items the values are 1*100/3=33,
				// then 66, then 100.
				publishProgress(++done * 100 / list.size());
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// Progress values are of mixed types: an RssChannelItemInfo, an RssNewsDetailInfo or
			// an Integer percentage. The listener must tell them apart. Each call carries one
			// value.
			if (listener != null) {
				listener.onUpdateProgress(values[0]);
			}
		}
	}
}
