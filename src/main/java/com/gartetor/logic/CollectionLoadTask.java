/*
 * Loads the RSS collections for the current user and school on a background thread and hands each
 * one to the listener as a progress update. For the default type 5, it reads saved collections and
 * either seeds an empty database from the bundled fixed channels resource or merges in any fixed
 * channels it lacks. For a guest whose list of type 4 or 2 comes back empty, it parses preset
 * collections from the server and saves them first. Each run ends with a one-time backup of site
 * covers. setCollectionDao must be called before execution, since loadCollections uses the DAO
 * without a null check.
 */
package com.gartetor.logic;

import android.content.Context;
import android.text.format.DateFormat;

import com.gartetor.util.StringUtils;
import com.elnoren.reader.note.FileCopier;
import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.cache2.CachePaths;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssPreferences;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.util.CommonUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.ServerResponseParser;

import java.io.File;
import java.util.Date;
import java.util.List;

public class CollectionLoadTask extends BackgroundTask {
	
	private static final String tag = CollectionLoadTask.class.getSimpleName();
	
	protected Context context;
	
	protected CollectionDao collectionDao;
    
	protected TaskListener listener;
    
    private boolean running = false;

    @Override
    protected void onResultDelivered(Object result) {
        notifyResult((Boolean)result);
    }
    
    @Override
    protected void onProgressDelivered(Object[] values) {
    	publishCollection((RssCollectionsInfo[]) values);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return loadCollections((String[]) params);
    }
    
    public CollectionLoadTask(Context context) {
    	this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null)
            listener.onPreExecute();
    }

    protected Boolean loadCollections(String...params) {
    	String typeString = params[0];
    	// A blank type string means type 5; otherwise it is parsed, so "4" gives 4, and a
    	// non-numeric value throws NumberFormatException.
    	int collectionType = StringUtils.isBlank(typeString) ? 5 : Integer.valueOf(typeString);
    	String username = UserPrefs.getUsername(context);
    	int ortId = UserPrefs.getSchoolId(context);
    	List<RssCollectionsInfo> collectionList = null;
		if (collectionType == 5) {
			// The deletion runs before the read below, so the list read next reflects it.
			collectionDao.deleteFixedSites();
			// An empty username or "guest" takes the guest query; any other name reads that user's
			// collections for the school.
			if (!username.equals("") && !username.equals("guest")) {
				collectionList = collectionDao.getCollectionsForSchool(ortId, username);
			} else {
				collectionList = collectionDao.getGuestCollections(ortId);
			}
			// No saved collections means the fixed channels are parsed and saved as the whole
			// list; otherwise only fixed channels missing from the list are added to it.
			if (collectionList == null || collectionList.size() == 0) {
				collectionList = queryCollections(ortId, username);
			} else {
				mergeCollections(ortId, username, collectionList);
			}
		} else { 
			if (!username.equals("") && !username.equals("guest")) {
				collectionList = collectionDao.getCollectionsByTypesForSchool(new int[] {collectionType}, ortId, username);
			} else {
				collectionList = collectionDao.getGuestCollectionsByTypes(new int[] {collectionType}, ortId);
			}
		}
    	if (collectionList != null) {
    		if (collectionList.size() > 0) {
    			for (RssCollectionsInfo collection : collectionList) {
    				// A cancel stops publishing partway; the cover backup below still runs.
    				if (isCancelled())
    					break;
    				// Other types publish every collection; type 5 publishes only statuses 15, 0,
    				// 5, 17, 16 and 10.
    				if (collectionType != 5 || collection.getStatus() == 15
    						|| collection.getStatus() == 0
    						|| collection.getStatus() == 5
    						|| collection.getStatus() == 17
    						|| collection.getStatus() == 16
    						|| collection.getStatus() == 10) {
    					publishProgress(collection);
    				}
    			}
    		} else {
    			// Only guests get server presets, and only for types 4 and 2; any other type keeps
    			// the empty list, so nothing is published.
    			if (username.equals("") || username.equals("guest")) {
    				if (collectionType == 4) {
    					collectionList = ServerResponseParser.parseAudioCollections(ApiUrls.audioPresetUrl);
    				} else if (collectionType == 2) {
    					collectionList = ServerResponseParser.parseNpCollections(ApiUrls.npsScsUrl);
    				}
    				for (RssCollectionsInfo collection : collectionList) {
    					// Each preset is stamped and saved before it is published.
    					prepareCollection(collection);
    					publishProgress(collection);
    				}
    			}
    		}
    		// The listener already got each collection one by one, so the list is only cleared
    		// here.
    		collectionList.clear();
    	}
    	backUpCovers();
    	// The result is false on every path and reaches the listener through notifyResult.
    	return false;
    }
    
    /**
     * Today's date formatted as yyyy-MM-dd goes into the cover URL, and the current time becomes
     * the create time. The item count is zeroed, the school id goes into the read count and the
     * username into the description, and then the collection is saved.
     */
    protected void prepareCollection(RssCollectionsInfo collection) {
    	long now = System.currentTimeMillis();
		collection.setCoverUrl(DateFormat.format("yyyy-MM-dd", new Date(now)).toString());
		collection.setCreateTime(now);
		collection.setItemCount(0);
		String username = UserPrefs.getUsername(context);
		int ortId = UserPrefs.getSchoolId(context);
		collection.setReadCount(ortId);
		collection.setDescription(username);
		collectionDao.saveCollection(collection);

    }
    
    /**
     * A preference flag makes this run once; the flag is set only when the collection list is
     * non-null, so a null list means another try on the next load.
     */
    protected void backUpCovers() {
    	if (!RssPreferences.isMySiteCoverMoved(context)) {
    		List<RssCollectionsInfo> collections = collectionDao.getAllCollections();
    		Logger.log(tag, "backUpAllSiteCover start");
    		
    		if (collections == null) {
    			Logger.log(tag, "backUpAllSiteCover failed, collections is null");
    		}else {
    			for (RssCollectionsInfo siteInfo : collections) {
        			backUpSiteCover(siteInfo);
        		}
    			Logger.log(tag, "backUpAllSiteCover finish");
        		RssPreferences.markMySiteCoverMoved(context);
    		}
    	}
    }
    
    /**
     * The title serves as the site id; the cached image for that id is copied to the cover path
     * only when the cover does not exist yet and the source file does.
     */
    public static void backUpSiteCover(RssCollectionsInfo siteInfo){
    	
    	String siteId = siteInfo.getTitle();
		// Titles starting with "fixed_site_id" are skipped along with null ones.
		if (siteId == null || siteId.startsWith("fixed_site_id")) {
			Logger.log(tag, "fixed site or siteid null, do not backup");
		}else{
			File coverTo = new File(CachePaths.siteCoverPath(siteId));
    		if (!coverTo.exists()) {
    			String imagePath = CachePaths.imagePathByName(siteId);
        		File coverFrom = new File(imagePath);
        		if (coverFrom.exists()) {
        			Logger.log(tag, "back up site cover success! path from:" + imagePath
        					+ ", to" + coverTo.getAbsolutePath());
        			FileCopier.copyFile(coverFrom, coverTo.getParentFile(), coverTo.getName());
        		}else {
    				Logger.log(tag, "back up site cover failed! cover from not exist! path from:" + imagePath);
        		}
    		}else{
    			Logger.log(tag, "back up site cover failed! cover to exist! path to:" + coverTo.getAbsolutePath());
    		}
		}
		
    }
    
    /**
     * Seeds storage with every fixed channel and returns the same list for publishing.
     */
    protected List<RssCollectionsInfo> queryCollections(int ortId, String username) {
    	List<RssCollectionsInfo> collectionList = loadFixedChannels(ortId, username);
		for (RssCollectionsInfo collection : collectionList) {
			if (collectionDao != null) {
				collectionDao.saveCollection(collection);
			}
		}
    	return collectionList;
    }
    
    /**
     * Each fixed channel without a title match is saved and inserted after every entry whose type
     * is less than or equal to its own. For example, adding type 3 to types [1, 3, 3, 7] gives
     * index 3, just before the 7.
     */
    protected void mergeCollections(int ortId, String username, List<RssCollectionsInfo> myCollectionList) {
    	List<RssCollectionsInfo> collectionList = loadFixedChannels(ortId, username);
		for (RssCollectionsInfo collection : collectionList) {
			if (!hasCollection(myCollectionList, collection.getTitle(), collection.getAuthor())) {
				// save into db
				if (collectionDao != null) {
					collectionDao.saveCollection(collection);
				}
				// add to list
				int index = 0;
				for (RssCollectionsInfo myCollection : myCollectionList) {
					if (collection.getType() < myCollection.getType())
						break;
					else
						index++;
				}
				myCollectionList.add(index, collection);
			}
		}
    }
    
    /**
     * Matching is by title only; when the author given is non-null and differs, the stored
     * collection's author is replaced and updated in the DAO, and the method still returns true.
     */
    private boolean hasCollection(List<RssCollectionsInfo> collectionList, String title, String authorName) {
		for (RssCollectionsInfo collection : collectionList) {
			if (title.equals(collection.getTitle())) {
				if (authorName != null && !authorName.equals(collection.getAuthor())) {
					collection.setAuthor(authorName);
					collectionDao.updateCollection(collection, collection);
				}
				return true;
			}
		}
		return false;
	}
    
    private List<RssCollectionsInfo> loadFixedChannels(int ortId, String username) {
		String xml = CommonUtils.readStream(context.getResources().openRawResource(R.raw.fixed_channels));

		return ServerResponseParser.parseCollections(xml);
	}

	/**
	 * Only the first collection of each progress batch is forwarded, and nothing is forwarded once
	 * the task is cancelled.
	 */
	protected void publishCollection(RssCollectionsInfo...collections) {
		if (isCancelled())
			return;
		RssCollectionsInfo collection = collections[0];
		if (listener != null) {
			listener.onUpdateProgress(collection);
		}
	}
    
    /**
     * Context and listener are dropped after delivery, so the finished task holds neither of them.
     */
    protected void notifyResult(Boolean result) {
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
    
    public void setCollectionDao(CollectionDao collectionDao) {
    	this.collectionDao = collectionDao;
    }
}
