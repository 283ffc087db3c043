/*
 * Resolves each redirect location the default way, reports the URI and response to
 * HttpUtils.handleRedirect, then returns it.
 */
package com.gartetor.util;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

final class LogRedirectHandler extends DefaultRedirectHandler {

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context)
			throws ProtocolException {
		URI uri = super.getLocationURI(response, context);
		// The URI is returned exactly as resolved, so logging never changes the redirect target.
		HttpUtils.handleRedirect(uri.toString(), response);
		return uri;
	}
}
