/*
 * Browser-compatible cookie policy whose validate is left empty, so cookies skip the base class
 * origin checks; it keeps the factory that created it.
 */
package com.gartetor.bookstore.opds;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.impl.cookie.BrowserCompatSpec;

class EasyCookieSpec  extends BrowserCompatSpec {
	
	final EasyCookieSpecFactory factory;
	
	EasyCookieSpec(EasyCookieSpecFactory factory){
		super();
		this.factory = factory;
	}
	
	@Override
	public void validate(Cookie cookie, CookieOrigin origin) {
		
	}

}
