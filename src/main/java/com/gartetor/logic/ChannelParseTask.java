/*
 * Runs in the background to download XML from the URL passed as the first parameter and parse it
 * into NamedInfo entries. Each entry is sent to the listener as a progress update, and then an
 * integer result code is delivered. If setListener was never called, both the entries and the code
 * are dropped.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.util.Logger;
import com.gartetor.document.NamedInfo;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;
import com.gartetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelParseTask extends BackgroundTask {
	
	private TaskListener listener = null;
	
	private Context context;
	
	public ChannelParseTask(Context context) {
		this.context = context;
	}
	
	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		int result = 0;
		String url = (String) params[0];
		// The network check comes before the fetch. A blank response skips parsing and leaves the
		// result at 0.
		if (HttpUtils.isNetworkAvailable(context)) {
			String xml = HttpUtils.fetch(url);
			if (!StringUtils.isBlank(xml)) {
				List<NamedInfo> proList = new ArrayList<NamedInfo>();
				result = ServerResponseParser.parseProAndSchools(xml, proList);
				for (NamedInfo info : proList) {
					// Entries are published only after parsing has filled the whole list, so
					// progress updates start once the full response has been parsed.
					publishProgress(info);
					Logger.log(info.toString());
				}
			}
		} else {
			// Result code 2 marks a failed network check. The parser's own code is returned only
			// when a non-blank body was fetched.
			result = 2;
		}
		return result;
	}
	
	@Override
	protected void onProgressDelivered(Object... values) {
		if (listener != null && values[0] != null)
            listener.onUpdateProgress(values[0]);
	}
	
	@Override
	protected void onResultDelivered(Object result) {
		if (listener != null)
			listener.onPostExecute(result);
	}
}
