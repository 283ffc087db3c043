/*
 * Runs in the background to add or remove one news article in the favorites table, depending on
 * the mode fixed at construction. The Boolean outcome from the table is reported once to the
 * listener.
 */
package com.gartetor.logic;

import com.gartetor.cache.FavoriteTable2;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;

public class NewsFavoriteTask extends BackgroundTask {
	
	private TaskListener listener;
	
	/**
	 * When true, the converted favorite is saved. When false, favorites with the article's news id
	 * are deleted.
	 */
	private boolean addMode = true;
	
    private FavoriteTable2 favoriteDao;

    @Override
    protected void onResultDelivered(Object result) {
        notifyResult((Boolean)result);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return saveNewsFavorite((RssNewsDetailInfo[]) params);
    }
    
    public NewsFavoriteTask(FavoriteTable2 favoriteDao, boolean addMode) {
    	this.favoriteDao = favoriteDao;
    	this.addMode = addMode;
    }
    
    /**
     * Only params[0] is used. A null article or a null DAO returns false without touching the
     * table.
     */
    protected Boolean saveNewsFavorite(RssNewsDetailInfo...params) {
    	RssNewsDetailInfo newsDetail = params[0];
    	Boolean newsSaved ;
		if (newsDetail == null) {
			newsSaved = false;
		} else {
			if (favoriteDao != null) {
				// The article is converted even for deletion, because the delete call takes the
				// news id from the converted record.
				RssFavoriteInfo favorite = InfoConverter.toRssFavoriteInfo(newsDetail);
				newsSaved = addMode ? favoriteDao.save(favorite) : favoriteDao.deleteByNewsId(favorite.getNewsId());
			} else
				newsSaved = false;
		}
    	return newsSaved;
    }

    @Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
    
    protected void notifyResult(Boolean result) {
        super.onResultDelivered(result);
        if (listener != null)
        	listener.onPostExecute(result);
        // The listener is cleared after one delivery, so a reused task needs setListener again.
        listener = null;
    }
    
	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

}
