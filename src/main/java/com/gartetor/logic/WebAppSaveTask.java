/*
 * Saves a web app into CollectionDao as a collection entry tagged with the current user and
 * school, then notifies the listener with a null Void result.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.CollectionDao;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.school.UserPrefs;

public class WebAppSaveTask extends BackgroundTask {
	private Context context;
	private TaskListener listener;
	private CollectionDao collectionCache;

	@Override
	protected Void doInBackground(Object... params) {
		return saveWebApp((WebAppInfo[]) params);
	}

	public WebAppSaveTask(Context context, CollectionDao collectionCache) {
		this.context = context;
		this.collectionCache = collectionCache;
	}

	protected Void saveWebApp(WebAppInfo... params) {
		WebAppInfo source = params[0];
		// A null app or missing DAO skips the save but still completes normally.
		if (source != null && collectionCache != null) {
			String userId = UserPrefs.getUsername(context);
			int schoolId = UserPrefs.getSchoolId(context);
			RssCollectionsInfo item = InfoConverter.toRssCollectionsInfo(source);
			// The username goes into the description field and the school id into the read count,
			// so the saved entry records whose it is.
			item.setDescription(userId);
			item.setReadCount(schoolId);
			collectionCache.saveCollection(item);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onResultDelivered(Object t) {
		notifyResult((Void) t);
	}

	protected void notifyResult(Void result) {
		super.onResultDelivered(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}
		// Context and listener are cleared after delivery; running the same instance again would
		// hand UserPrefs a null context.
		context = null;
		listener = null;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
