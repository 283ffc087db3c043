package com.gartetor.scholarship;

import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.document.SearchResult;

public interface ScholarshipDelegate {

	public String getUserName();
	
	public int getUid();
	
	public String getUserKey();
	
	public SearchResult search(Object... params);

	public boolean hasFavorite(String url);
	
	public void addFavorite(RssFavoriteInfo rssFavoriteInfo);
	
	public void removeFavorite(RssFavoriteInfo rssFavoriteInfo);
	
	public void recordAction(int pragId, String title, String bookName, String bugsBid);
	
}
