/*
 * Declares the operations a host supplies for user identity, search, favorites and action
 * recording; ScholarshipManager forwards its calls to one installed implementation.
 */
package com.gartetor.scholarship;

import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.document.ScholarshipResult;

public interface ScholarshipDelegate {

	public String getUserName();
	
	public int getUid();
	
	public String getUserKey();
	
	public ScholarshipResult search(Object... params);

	public boolean hasFavorite(String url);
	
	public void addFavorite(RssFavoriteInfo rssFavoriteInfo);
	
	public void removeFavorite(RssFavoriteInfo rssFavoriteInfo);
	
	public void recordAction(int pragId, String title, String bookName, String bugsBid);
	
}
