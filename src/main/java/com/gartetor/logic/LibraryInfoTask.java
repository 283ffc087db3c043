/*
 * Fetches library listings from a URL on a background thread, streams them to a TaskListener one
 * map at a time, then delivers the overall LibraryResult. ServerResponseParser.parseBestLibs both
 * returns the result and fills the list passed in. Progress callbacks carry each map, and
 * onPostExecute carries the result.
 */
package com.gartetor.logic;

import com.elnoren.video.model.LibraryResult;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LibraryInfoTask extends BackgroundTask {

	TaskListener listener = null;

	public LibraryInfoTask() { }
	
	@Override
	protected void onPostExecute(Object result){	
		finish((LibraryResult)result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values){
		Map<String, BestLibsInfo>[] libraryInfoList = (Map<String, BestLibsInfo>[])values;
		publishUpdate(libraryInfoList);
	}

	@Override
	protected Object doInBackground(Object[] params){
		return loadLibraryInfo((String[])params);
	}	

	@Override
	protected void onPreExecute(){
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	/**
	 * params[0] is the URL. A null parse result returns null with no progress published, so the
	 * listener receives only onPostExecute(null). Otherwise each map is published in list order
	 * before the result is returned.
	 */
	protected LibraryResult loadLibraryInfo(String... params){
		String url = params[0];
		List<Map<String, BestLibsInfo>> list = new ArrayList<Map<String, BestLibsInfo>>();
		LibraryResult libraryResult = ServerResponseParser.parseBestLibs(url,list);
		if (libraryResult == null) {
			return null;
		}else {
			for (int i = 0; i < list.size(); i++) {
				Map<String, BestLibsInfo> books = list.get(i);
				publishProgress(new Map[]{books});
			}
		}
		return libraryResult;
	}
	
	protected void publishUpdate(Map<String, BestLibsInfo>... values){
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}
	
	/**
	 * Delivers the result and drops the listener, so later callbacks reach nobody.
	 */
	protected void finish(LibraryResult libraryResult){
		if (listener != null) {
			listener.onPostExecute(libraryResult);
		}
		listener = null;
	}

	@Override
	public void setListener(TaskListener listener){
		this.listener = listener;
	}
}
