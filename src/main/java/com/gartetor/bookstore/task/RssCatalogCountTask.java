/*
 * Counts the online collections listed at a URL and streams each one to a TaskListener.
 * countCatalogs parses the URL into RssCataInfo items, publishes each item as a progress update
 * and returns how many there were. deliverResult hands that number to onPostExecute.
 */
package com.gartetor.bookstore.task;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.bookstore.document.RssCataInfo;
import com.gartetor.bookstore.opds.OpdsJsonParser;
import com.gartetor.util.Logger;

import java.util.List;

/**
 * 统计在线文集的数量
 * */
public class RssCatalogCountTask extends BackgroundTask {
	private static final String tag = RssCatalogCountTask.class.getSimpleName();
	
	@Override
	protected void onResultDelivered(Object result) {
		deliverResult((Integer) result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((RssCataInfo[]) values);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return countCatalogs((String[]) params);
	}
	
	@Override
	protected void onPreExecute() {
		if(listener6 != null)
			listener6.onPreExecute();
	}
	
	protected Integer countCatalogs(String...ps) {
		String url = ps[0];

		Logger.log(tag, ""+url);
		
		List<RssCataInfo> datas = OpdsJsonParser.parseRssCatalogs(url);
	    // A null list from the parser leaves count at 0, so the listener cannot tell a null list
	    // from an empty one.
	    int count = 0;
		//publish progress
		if(datas !=null) {
			for(RssCataInfo data : datas) {
				publishProgress(data);
			}
			count = datas.size();
		}
		
		return count;
	}
	
	/**
	 * Each publishProgress call carries one item, so only ps[0] is forwarded. Updates that arrive
	 * after cancellation are dropped.
	 */
	protected void updateProgress(RssCataInfo... ps) {
		if(!isCancelled() && listener6 != null)
			listener6.onUpdateProgress(ps[0]);
	}
	
	
	
	protected void deliverResult(Integer result) {
		super.onResultDelivered(result);
		if(listener6 != null)
			listener6.onPostExecute(result);
	}
	
	private TaskListener listener6;
	
	public RssCatalogCountTask(TaskListener listener6) {
		this.listener6 = listener6;
	}
	
	

	@Override
	public void setListener(TaskListener listener) {
		listener6 = listener;
	}

}
