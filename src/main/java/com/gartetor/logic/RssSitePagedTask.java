/*
 * Reads one page of stored RSS sites from an RssSiteDb on a background thread, converts each to a
 * channel item and streams them to a TaskListener, then delivers page information. A repository
 * must be set before execution. The page to read comes from setPageNumber and defaults to the
 * first.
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

public class RssSitePagedTask extends BackgroundTask{

	private TaskListener listener = null;
	private ReadingProgressInfo pageInfo = null;
	private RssSiteDb repository = null;
		
	private int pageNumber = 1;	
	private int pageSize = 20;

	@Override
	protected void onPostExecute(Object result){	
		deliverResult((Void)result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values){
		RssChannelItemInfo[] items = (RssChannelItemInfo[])values;
		deliverItems(items);
	}	

	public RssSitePagedTask() { }

	@Override
	protected Object doInBackground(Object[] params){
		return runInBackground((String[])params);
	}
	
	@Override
	protected void onPreExecute(){
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	protected Void runInBackground(String...params){
		loadNextPage();
		return null;
	}
	
	/**
	 * Returns false, publishing nothing, when no repository is set or the page is empty; the
	 * listener then gets the page info, or null when there is no repository.
	 */
	private boolean loadNextPage() {
		if (null == repository) {
			return false;
		}
		
		// The counts are computed only while pageInfo is null, so one task instance reads the row
		// count once. Total pages is the ceiling of rows over pageSize: 45 rows give 45 / 20 = 2
		// with remainder 5, so 3 pages, while 40 rows give exactly 2. Total holds the page count
		// and chapter holds the row count.
		if (null == pageInfo) {
			int totalCount = repository.getCount();
			int totalPage = totalCount % pageSize == 0 ? totalCount / pageSize
					: totalCount / pageSize + 1;
			pageInfo = new ReadingProgressInfo();
			pageInfo.setTotal(totalPage);
			pageInfo.setChapter(totalCount);
		}
		
		// pageNumber is 1-based, so page 1 is requested as index 0.
		List<RssSiteInfo> list = repository.getPage(pageNumber - 1, pageSize);
		if (null == list || list.size() <= 0) {
			return false;
		}
		for (RssSiteInfo rssSiteInfo : list) {
			RssChannelItemInfo item = InfoConverter.toRssChannelItemInfo(rssSiteInfo);
			publishProgress(new RssChannelItemInfo[]{item});
		}
		
		return true;
	}
	
	/**
	 * Skips items after cancellation; only the first element of each callback is forwarded.
	 */
	protected void deliverItems(RssChannelItemInfo...items){
		if (!isCancelled() && listener != null) {
			listener.onUpdateProgress(items[0]);
		}
	}
	
	protected void deliverResult(Void result){
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(pageInfo);
		}
		listener = null;	
	}

	@Override
	public void setListener(TaskListener listener){
		this.listener = listener;
	}

	public void setRepository(RssSiteDb repository) {
		this.repository = repository;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
}
