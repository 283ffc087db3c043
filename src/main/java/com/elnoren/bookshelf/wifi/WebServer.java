/*
 * Base for NanoHTTPD servers bound to a host and port, keeping an UploadListener for subclasses to
 * report upload events to.
 */
package com.elnoren.bookshelf.wifi;

import fi.iki.elonen.NanoHTTPD;

/** NanoHTTPD上的HTTP服务, 把上传的进度交给listener. */
public abstract class WebServer extends NanoHTTPD {

	protected UploadListener listener;

	public WebServer(String hostname, int port, UploadListener listener) {
		super(hostname, port);
		this.listener = listener;
	}
}
