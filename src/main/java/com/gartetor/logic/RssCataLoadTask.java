/*
 * Fetches a list of RSS catalogs from a URL on a background thread, streams each one to a
 * TaskListener, then signals completion with a null result. Both constructors do the same thing,
 * and the Context argument is not stored.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.document.RssCataInfo;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;

public class RssCataLoadTask extends BackgroundTask {

	private TaskListener listener = null;

	public RssCataLoadTask(Context context) {
	}
	
	public RssCataLoadTask() {
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Void) result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		RssCataInfo[] items = (RssCataInfo[]) values;
		deliverItems(items);		
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadCatalogs((String[]) params);
	}
	
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	/**
	 * A null URL skips the request, so the listener goes straight to onPostExecute with no items.
	 * Otherwise the parser fills infolist and each catalog is published as its own progress
	 * callback, in list order.
	 */
	protected Void loadCatalogs(String... params) {
		String url = params[0];
		
		if(url != null) {
			List<RssCataInfo> infolist = new ArrayList<RssCataInfo>();
			ServerResponseParser.parseCataList(url, infolist);
			if(infolist != null) {
				for(RssCataInfo rssCataInfo : infolist)
					publishProgress(new RssCataInfo[]{rssCataInfo});
			}
		}
		return null;
	}
	
	/**
	 * Drops items once the task is cancelled or when no listener is set; only the first element is
	 * forwarded.
	 */
	protected void deliverItems(RssCataInfo...items) {
		if (!isCancelled() && listener != null) {			
			listener.onUpdateProgress(items[0]);
		}
	}
	
	/**
	 * Sends the null result, then releases the listener.
	 */
	protected void deliverResult(Void result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;	
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

		
}
