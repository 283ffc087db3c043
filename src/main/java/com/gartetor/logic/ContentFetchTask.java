/*
 * Runs in the background to fetch the body at the URL in the first parameter through
 * HttpUtils.fetch. The resulting string is handed unchanged to the listener given at construction.
 */
package com.gartetor.logic;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.util.HttpUtils;

public class ContentFetchTask extends BackgroundTask {
	
	private final static String tag = ContentFetchTask.class.getSimpleName();
	
	private TaskListener listener;
	
	public ContentFetchTask (TaskListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onResultDelivered(Object result) {
		notifyResult((String) result);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchContent((String[]) params);
	}
	
	protected String fetchContent(String...params) {
		String url = params[0];
		return HttpUtils.fetch(url);
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
	
	/**
	 * There is no null check on the listener, so the constructor must receive a non-null one.
	 */
	protected void notifyResult(String result) {
		super.onResultDelivered(result);
		listener.onPostExecute(result);
	}

}
