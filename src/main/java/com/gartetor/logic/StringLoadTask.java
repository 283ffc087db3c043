/*
 * Fetches a single message string from a URL on a background thread via
 * ServerResponseParser.parseErrorMessage and delivers it to a TaskListener, which is released
 * after delivery.
 */
package com.gartetor.logic;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.util.ServerResponseParser;

public class StringLoadTask extends BackgroundTask {

	TaskListener listener = null;

	public StringLoadTask() { }
	
	@Override
	protected void onPostExecute(Object result){	
		finish((String)result);
	}
	
	@Override
	protected Object doInBackground(Object[] params){
		return loadString((String[])params);
	}
	
	@Override
	protected void onPreExecute(){
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	/**
	 * params[0] is the URL; any further params are ignored.
	 */
	protected String loadString(String... params){
		String url = params[0];
		return ServerResponseParser.parseErrorMessage(url);
	}
	
	protected void finish(String msg){
		if (listener != null) {
			listener.onPostExecute(msg);
		}
		listener = null;
	}

	@Override
	public void setListener(TaskListener listener){
		this.listener = listener;
	}
}
