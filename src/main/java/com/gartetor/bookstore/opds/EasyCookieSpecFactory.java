/*
 * Cookie spec factory that returns a new EasyCookieSpec bound to itself for each request, and
 * keeps the feed it was built for.
 */
package com.gartetor.bookstore.opds;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.params.HttpParams;

class EasyCookieSpecFactory implements CookieSpecFactory {
	
	final HttpOpdsFeed httpFeed;

	EasyCookieSpecFactory(HttpOpdsFeed httpFeed) {
		this.httpFeed = httpFeed;
	}

	@Override
	public CookieSpec newInstance(HttpParams params) {
		return new EasyCookieSpec(this);
	}

}
