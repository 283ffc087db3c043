/*
 * Loads a page of resources for one classification on a background thread and marks each RSS
 * channel or web app the current user has already collected. It streams the items to a
 * TaskListener and finally delivers a ReadingProgressInfo holding the total count and the number
 * of items received. The collected-state marks need a CollectionDao set through setRepository
 * before execution; without one, items are published unmarked. The username and school id come
 * from UserPrefs through the constructor's Context.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.CollectionDao;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;

public class ResourceLoadTask extends BackgroundTask {

	private TaskListener listener = null;
	private ReadingProgressInfo pageInfo = null;
	private CollectionDao repository = null;
	private Context context;
	private int totalCount;
	
	public ResourceLoadTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Void) result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		IResourceInfo[] items = (IResourceInfo[]) values;
		deliverItems(items);		
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadResources((String[]) params);
	}
	
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	/**
	 * params[0] is the URL and params[1] the classification id as a decimal string; a non-numeric
	 * value throws NumberFormatException before any request. The parser fills the list and returns
	 * the server's total, so a page of 20 items out of 135 gives total 135 and score 20.
	 */
	protected Void loadResources(String... params) {
		String url = params[0];
		int clazzifyId = Integer.parseInt(params[1]);
		List<IResourceInfo> list = new ArrayList<IResourceInfo>();
		
		totalCount = ServerResponseParser.parseResourceList(url, list, clazzifyId);

		pageInfo = new ReadingProgressInfo();
		pageInfo.setTotal(totalCount);
		pageInfo.setScore(list.size());

		String puid = UserPrefs.getUsername(context);
		int schoolId = UserPrefs.getSchoolId(context);

		
		IResourceInfo res = null;
		
		for (int i = 0; i < list.size(); i++) {
			
			res = list.get(i);
			if (repository != null) {
				// Channels are looked up by id and web apps by title; 2 means found in the
				// collection and 0 means not found, and web apps carry this flag in their rows
				// field.
				if (res instanceof RssChannelInfo) {
					RssChannelInfo rssChannelInfo = (RssChannelInfo) res;
					if (repository.getCollection(
							rssChannelInfo.getId(), schoolId, puid) != null) {
						rssChannelInfo.setAddState(2);
					}else {
						rssChannelInfo.setAddState(0);
					}
				} else if (res instanceof WebAppInfo) {
					WebAppInfo webAppInfo = (WebAppInfo) res;
					if (repository.getCollection(
							webAppInfo.getTitle(), schoolId, puid) != null) {
						webAppInfo.setRows(2);
					}else {
						webAppInfo.setRows(0);
					}
				}
			}
			// Every item is published, marked or not, one per progress callback.
			publishProgress(new IResourceInfo[]{res});
		}
		
		return null;
	}
	
	protected void deliverItems(IResourceInfo...items) {
		// Items that arrive after cancellation are dropped.
		if (!isCancelled() && listener != null) {			
			listener.onUpdateProgress(items[0]);
		}
	}
	
	/**
	 * The listener receives pageInfo rather than the null result, and is then released.
	 */
	protected void deliverResult(Void result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(pageInfo);
		}
		listener = null;	
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setRepository(CollectionDao repository) {
		this.repository = repository;
	}
		
}
