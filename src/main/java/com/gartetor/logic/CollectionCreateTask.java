/*
 * Runs in the background to build one RssCollectionsInfo from the first RssChannelInfo parameter
 * and save it through the CollectionDao passed to the constructor. It also reads the current
 * username and school id from UserPrefs, so the Context must still be set when doInBackground
 * runs. Completion goes to the listener with a null result, after which the task drops its Context
 * and listener.
 */
package com.gartetor.logic;

import android.content.Context;
import android.text.format.DateFormat;

import com.gartetor.cache2.CachePaths;
import com.gartetor.cache.CollectionDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;

import java.util.Date;

public class CollectionCreateTask extends BackgroundTask {
	
	private TaskListener listener;
	
	private Context context;
	
    private CollectionDao collectionDao;

    @Override
    protected void onResultDelivered(Object result) {
        notifyResult((Void)result);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return createCollection((RssChannelInfo[]) params);
    }
    
    public CollectionCreateTask(Context context, CollectionDao collectionDao) {
    	this.context = context;
    	this.collectionDao = collectionDao;
    }
    
    /**
     * Only params[0] is used. If that item or the DAO is null, nothing is saved and the method
     * still returns null.
     */
    protected Void createCollection(RssChannelInfo...params) {
    	RssChannelInfo item = params[0];
		if (item != null && collectionDao != null) {
			String path = CachePaths.imagePathByName(item.getTitle());
			RssCollectionsInfo collection = new RssCollectionsInfo();
			collection.setTitle(item.getTitle());
			collection.setAuthor(item.getAuthor());
			collection.setTag(item.getTag());
			collection.setCollectionId(item.getCollectionId());
			long now = System.currentTimeMillis();
			// The cover URL field holds today's date formatted as yyyy-MM-dd, taken from the same
			// timestamp stored as the create time.
			collection.setCoverUrl(DateFormat.format("yyyy-MM-dd", new Date(now)).toString());
			collection.setCreateTime(now);
			collection.setItemCount(0);
			collection.setStatus(item.getType());
			// The publisher depends on the channel type. Types 2 and 3 use the channel link; every
			// other type uses the cached image path derived from the title. Type 3 also replaces
			// the collection id set above with the source id.
			if (item.getType() == 2) {
				collection.setPublisher(item.getLink());
			} else if (item.getType() == 3) {
				collection.setCollectionId(item.getSourceId());
				collection.setPublisher(item.getLink());
			} else {
				collection.setPublisher(path);
			}
			// Type 4 keeps the image-path publisher and also copies the channel version.
			if (item.getType() == 4) {
				collection.setVersion(item.getVersion());
			}
			String username = UserPrefs.getUsername(context);
			int ortId = UserPrefs.getSchoolId(context);
			// The username is stored in the description field and the school id in the read-count
			// field.
			collection.setDescription(username);
			collection.setReadCount(ortId);
			collectionDao.saveCollection(collection);
		}
    	return null;
    }

    @Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
    
    /**
     * Context and listener are cleared after one delivery, so running the task again needs a new
     * Context and a new setListener call.
     */
    protected void notifyResult(Void result) {
        super.onResultDelivered(result);
        if (listener != null)
        	listener.onPostExecute(result);
        context = null;
        listener = null;
    }
    
	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

}
