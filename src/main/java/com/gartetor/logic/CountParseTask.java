/*
 * Runs in the background to turn a server response string into an integer result code with
 * ServerResponseParser.parseResultCode. The code is delivered once to the listener set through
 * setListener.
 */
package com.gartetor.logic;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.util.ServerResponseParser;

public class CountParseTask extends BackgroundTask {
	
	private TaskListener listener;

	@Override
	protected void onResultDelivered(Object result) {
		notifyResult((Integer) result);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return parseCount((String[]) params);
	}
	
	/**
	 * A null response returns 0 without calling the parser.
	 */
	protected Integer parseCount(String...params) {
		String xml = params[0];
		int result = 0;
		if (xml == null)
        	return result;
        else {
        	return ServerResponseParser.parseResultCode(xml);
        }
	}
	
	protected void notifyResult(Integer result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
		// The listener is cleared after delivery, so a later run reports nothing unless
		// setListener is called again.
		listener = null;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

}
