/*
 * Resolves a redirect's location the default way and returns it unchanged. When constructed with
 * logging enabled, it first passes the resolved URI and the response to HttpUtils.handleRedirect.
 */
package com.gartetor.util;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

final class ConditionalLogRedirectHandler extends DefaultRedirectHandler {

	final boolean logEnabled;

	ConditionalLogRedirectHandler(boolean enabled) {
		logEnabled = enabled;
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context)
			throws ProtocolException {
		// If the superclass throws ProtocolException for a bad location, nothing is logged.
		URI uri = super.getLocationURI(response, context);
		if (logEnabled)
			HttpUtils.handleRedirect(uri.toString(), response);
		return uri;
	}
}
