/*
 * Adds or removes one favorite on a background thread and reports the Boolean outcome to the
 * listener. In add mode, a type-13 favorite with a URL has its page fetched first, and title,
 * content and author are cut from the HTML before saving. Remove mode deletes by news id. A null
 * favorite or missing DAO gives false.
 */
package com.gartetor.logic;

import com.gartetor.util.StringUtils;
import com.gartetor.cache.FavoriteTable2;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.util.HttpUtils;

public class FavoriteSaveTask extends BackgroundTask {
	
	private TaskListener listener;
	
    private FavoriteTable2 favoriteDao;
    
    private boolean addMode = true;

    @Override
    protected void onResultDelivered(Object result) {
        notifyResult((Boolean)result);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return saveFavorite((RssFavoriteInfo[]) params);
    }
    
    public FavoriteSaveTask(FavoriteTable2 favoriteDao, boolean addMode) {
    	this.favoriteDao = favoriteDao;
    	this.addMode = addMode;
    }
    
    protected Boolean saveFavorite(RssFavoriteInfo...params) {
    	RssFavoriteInfo favorite = params[0];
    	Boolean newsSaved ;
		if (favorite == null) {
			newsSaved = false;
		} else {
			if (favoriteDao != null) {
				if (addMode
						&& favorite != null
						&& favorite.getType() == 13
						&& !StringUtils.isBlank(favorite.getUrl())) {
					// This network fetch blocks, which is why it runs inside doInBackground.
					String content = HttpUtils.fetch(favorite.getUrl());
					if (StringUtils.isBlank(favorite.getTitle())
							&& content.contains("<title>")
							&& content.contains("</title>")) {
						// The title is taken between the first <title> and the first </title>,
						// only when the favorite has none.
						favorite.setTitle(content.substring(content.indexOf("<title>") + "<title>".length(),
								content.indexOf("</title>")));
					}

					int start = -1, end = -1;
					// Content spans from the first <p> through the end of the last </p>, so
					// "<div>x</div><p>a</p><p>b</p>" gives "<p>a</p><p>b</p>".
					if (content.contains("<p>")) {
						start = content.indexOf("<p>");
						end = content.lastIndexOf("</p>");
						if (start > -1 && end > -1) {
							favorite.setContent(content.substring(start,
									end + "</p>".length()));
						}
					}
					// The author comes from the text before the first <p>, cut at its last </div>,
					// then from after the last '>' with &nbsp; removed. For example, "<div>by
					// Ann&nbsp;</div><p>" gives "by Ann".
					if (start > 0) {
						content = content.substring(0, start);
						if (content.contains("</div>")) {
							content = content.substring(0,
									content.lastIndexOf("</div>"));
							favorite.setAuthor(content.substring(
									content.lastIndexOf(">") + 1).trim()
									.replaceAll("&nbsp;", ""));
						}
					}
				}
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
        // The listener is released after one delivery.
        listener = null;
    }
    
	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

}
