/*
 * Loads an audio list from a URL on a background thread and converts each entry into an RSS
 * channel. It marks the channels the current user has already collected and streams them to a
 * TaskListener before delivering the page information. The parser returns the ReadingProgressInfo
 * and fills the audio list; conversion, marking and publishing then run in that order. Marking
 * requires setRepository before execution, and the Context supplies the username and school id.
 */
package com.gartetor.logic;

import android.content.Context;

import com.elnoren.video.model.AudioInfo;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.CollectionDao;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RssChannelLoadTask extends BackgroundTask {

	private TaskListener listener = null;
	private ReadingProgressInfo pageInfo = null;
	private CollectionDao repository = null;
	private Context context;
	
	public RssChannelLoadTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Boolean) result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		RssChannelInfo[] items = (RssChannelInfo[]) values;
		deliverItems(items);		
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadChannels((String[]) params);
	}
	
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	/**
	 * Returns false only when parsing yields no page info, in which case the listener later gets
	 * null. An empty converted list returns true with no items published. The score on the page
	 * info is set to a fixed 20, whatever the number of entries that arrived.
	 */
	protected Boolean loadChannels(String... params) {
		String url = params[0];
		List<RssChannelInfo> list = new ArrayList<RssChannelInfo>();
		ArrayList<AudioInfo> vlist = new ArrayList<AudioInfo>();
		
		pageInfo = ServerResponseParser.parseAudioList(url, vlist);
		if (pageInfo == null) {
			return false;
		}
		pageInfo.setScore(20);
		convertChannels(vlist, list);

		if (list.size() <= 0) {
			return true;
		}
			
		String puid = UserPrefs.getUsername(context);
		int schoolId = UserPrefs.getSchoolId(context);

		for (RssChannelInfo rssChannelInfo : list) {
			if (repository != null) {
				// A channel found in the collection for this school and user gets add state 2,
				// otherwise 0; with no repository, the state is left as the converter set it.
				if (repository.getCollection(
						rssChannelInfo.getId(), schoolId, puid) != null) {
					rssChannelInfo.setAddState(2);	
				}else {
					rssChannelInfo.setAddState(0);
				}
			}		
			publishProgress(new RssChannelInfo[]{rssChannelInfo});
		}
		return true;
	}
	
	/**
	 * Appends one converted channel per audio entry, keeping the input order.
	 */
	private void convertChannels(List<AudioInfo> vlist, List<RssChannelInfo> list) {
		RssChannelInfo ch = null;
		Iterator<AudioInfo> iterator = vlist.iterator();
		while (iterator.hasNext()) {
			AudioInfo v = iterator.next();
			ch = InfoConverter.toRssChannelInfoFromVideo(v);
			list.add(ch);
		}
	}
	
	protected void deliverItems(RssChannelInfo...items) {
		if (!isCancelled() && listener != null) {			
			listener.onUpdateProgress(items[0]);
		}
	}
	
	/**
	 * The Boolean is ignored: the listener always receives pageInfo, which may be null. The
	 * listener and context are cleared afterwards, so the finished task holds neither.
	 */
	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(pageInfo);
		}
		listener = null;	
		context = null;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setRepository(CollectionDao repository) {
		this.repository = repository;
	}
		
}
