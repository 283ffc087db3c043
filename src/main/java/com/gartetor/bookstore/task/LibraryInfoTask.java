/*
 * Checks whether a URL serves a non-empty OPDS feed and, if it does, describes the feed as an
 * OpdsLibraryInfo. fetchLibraryInfo opens and parses the feed through the reader given to
 * setReader. It returns null when there is no reader, the stream fails to open or the feed is
 * empty. Otherwise it records the URL, a key derived from it with keyOf, and any search URL.
 * deliverResult hands the result, possibly null, to the listener and then drops it.
 */
package com.gartetor.bookstore.task;

import android.content.Context;

import com.elnoren.util.ImageDownloader;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.bookstore.opds.HttpOpdsFeed;
import com.gartetor.bookstore.opds.OpdsEntry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LibraryInfoTask extends BackgroundTask {
	
	@Override
	protected void onResultDelivered(Object result) {
		deliverResult((OpdsLibraryInfo) result);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchLibraryInfo((String[]) params);
	}
	
	@Override
	protected void onPreExecute() {
		if(listener3 != null)
			listener3.onPreExecute();
	}
	
	protected OpdsLibraryInfo fetchLibraryInfo(String...ps) {
		String url = ps[0];
		OpdsLibraryInfo result = null;
		List<OpdsEntry> entries = new ArrayList<OpdsEntry>();
		if(reader == null) {
			return null;
		}
		reader.setBaseUrl(url); //设置BaseUrl
		InputStream in = reader.openStream(url);
		
		if(in == null)//api错误
			return null;
		//检测搜索条件
		boolean isPartial = false;
		// The search URL as known before parsing decides partial parsing. It is read again after
		// parsing to fill the result.
		if(reader.getSearchUrl() == null) {
			isPartial = true;
		}
		reader.parse(in, isPartial);

		if(reader.getEntries().isEmpty())
			return null;
		result = new OpdsLibraryInfo();
		result.setMain(url);
		result.setUuid(ImageDownloader.keyOf(url));
		if(reader.getSearchUrl() != null) {
			result.setSearchUrl(reader.getSearchUrl());
		}
		return result;
	}
	
	protected void deliverResult(OpdsLibraryInfo result) {
		super.onResultDelivered(result);
		if(listener3 != null)
			listener3.onPostExecute(result);
		listener3 = null;
	}
	
	private HttpOpdsFeed reader;
	private TaskListener listener3;

	@Override
	public void setListener(TaskListener listener) {
		listener3 =listener;
	}
	
	public void setReader(HttpOpdsFeed reader) {
		this.reader = reader;
	}
	
	/**
	 * No listener is set here, so setListener must be called to receive callbacks.
	 */
	public LibraryInfoTask(Context context) {
	}

}
