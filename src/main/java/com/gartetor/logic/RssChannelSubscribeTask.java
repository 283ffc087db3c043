/*
 * Fetches a channel list from the URL in params[0], marks each channel with subscribe status 2 and
 * streams it to the listener, then reports whether any channel was found. The listener is dropped
 * after completion.
 */
package com.gartetor.logic;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅频道任务
 */
public class RssChannelSubscribeTask extends BackgroundTask<String, RssChannelInfo, Boolean> {

	private TaskListener listener;
	
	public RssChannelSubscribeTask(TaskListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Boolean loadInBackground(String... params) {
		List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();

		// The parser's return value is ignored, and success is judged only by whether channels was
		// filled.
		ServerResponseParser.parseChannelList(params[0], channels);
		Boolean status;
		if (channels.size() > 0) {
			status = true;
			for (RssChannelInfo channel : channels) {
				channel.setSubscribeStatus(2);
				publishProgress(channel);
			}
		} else {
			status = false;
		}
		return status;
	}
	

	protected void onProgressUpdate(RssChannelInfo... channels) {
		if (isCancelled()) {
			return;
		}
		
		if (listener != null) {
			listener.onUpdateProgress(channels[0]);
        }
	}

	@Override
	protected void onPostExecute(Boolean status) {
		super.onPostExecute(status);	
		if (listener != null) {
			listener.onPostExecute(status);
		}
		
		// After the listener is cleared, later progress or result calls on this instance reach no
		// one.
		listener = null;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
