/*
 * Holds a TagLogger and renders an HTTP request as a curl command line for logging.
 */
package com.elnoren.download.log;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 请求日志的设置: 日志器与请求的curl形式.
 */
class AppSettings {

	TagLogger tagLogger;

	static String formatRequest(HttpUriRequest request, boolean logAuthToken) {
		StringBuilder builder = new StringBuilder("curl -X ").append(request.getMethod());
		for (Header header : request.getAllHeaders()) {
			// The names must match exactly, including case. With logAuthToken false, the
			// credential headers are left out of the logged command.
			if (!logAuthToken && (header.getName().equals("Authorization") || header.getName().equals("Cookie"))) {
				continue;
			}
			builder.append(" --header \"").append(header.toString().trim()).append('"');
		}
		return builder.append(" \"").append(request.getURI()).append('"').toString();
	}
}
