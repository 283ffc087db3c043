/*
 * Forwards user, search, favorite and action calls to one settable ScholarshipDelegate through a
 * lazily created singleton. Until setDelegate installs a delegate, every call falls back: null for
 * the name, key and search result, -1 for the uid, false for hasFavorite, and nothing happens for
 * the void methods.
 */
package com.gartetor.scholarship;

import com.gartetor.util.StringUtils;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.document.ScholarshipResult;

public class ScholarshipManager {

	private ScholarshipDelegate delegate;
	
	private static ScholarshipManager instance = null;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ScholarshipManager getInstance() {
		if (instance == null) {
			instance = new ScholarshipManager();
		}
		return instance;
	}
	
	private ScholarshipManager() {
	}
	
	public String getUserName() {
		return delegate != null ? delegate.getUserName() : null;
	}
	
	public int getUid() {
		return delegate != null ? delegate.getUid() : -1;
	}
	
	public String getUserKey() {
		return delegate != null ? delegate.getUserKey() : null;
	}
	
	public ScholarshipResult search(Object... objects) {
		return delegate != null ? delegate.search(objects) : null;
	}
	
	/**
	 * Example: name "alice" with uid 42 gives "42_alice"; the name "guest" gives "unRegister".
	 */
	public String getUniqueKey() {
		String userName = getUserName();
		if (StringUtils.isEmpty(userName) || userName.equals("guest")) {
			return "unRegister";
		} else {
			return getUid() + "_" + userName;
		}
	}
	
	public void addFavorite(RssFavoriteInfo rssFavoriteInfo) {
		if (delegate != null) {
			delegate.addFavorite(rssFavoriteInfo);
		}
	}
	
	public void removeFavorite(RssFavoriteInfo rssFavoriteInfo) {
		if (delegate != null) {
			delegate.removeFavorite(rssFavoriteInfo);
		}
	}
	
	public void recordAction(int pragId, String title, String valueId, String bugsBid) {
		if (delegate != null) {
			delegate.recordAction(pragId, title, valueId, bugsBid);
		}
	}
	
	public boolean hasFavorite(String url) {
		return delegate != null ? delegate.hasFavorite(url) : false;
	}
	
	/**
	 * Passing null restores the fallback result of every method.
	 */
	public void setDelegate(ScholarshipDelegate delegate) {
		this.delegate = delegate;
	}
	
}
