/*
 * Stops Apache HttpClient from following redirects. isRedirectRequested always returns false, so a
 * 3xx response reaches the caller unchanged, and getLocationURI simply returns null.
 */
package com.gartetor.bookstore.task;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

class NoRedirectHandler implements RedirectHandler {
	final RedirectResolveTask task;
	
	NoRedirectHandler(RedirectResolveTask task) {
		this.task = task;
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context) {
		return null;
	}

	@Override
	public boolean isRedirectRequested(HttpResponse response,
			HttpContext context) {
		return false;
	}
	
	
}
