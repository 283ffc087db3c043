/*
 * Loosely checks that a string starts with http and contains "://". It then requires the part cut
 * out after the scheme, up to the first slash, to be longer than three characters and contain a
 * dot.
 */
package com.gartetor.util;

public class UrlValidator {
	
	private static int BUFFER_SIZE = 4*1024;


	public static boolean isValidUrl(String url) {
		
		if (url == null 
				|| !(url.startsWith("http") || url.startsWith("https"))
				|| url.indexOf("://") == -1)
			return false;
		String urlNoScheme = null;
		if (url.startsWith("https")) {
			urlNoScheme = url.substring(url.indexOf("://") + 4);
		} else {
			urlNoScheme = url.substring(url.indexOf("://") + 3);
		}
		int firstSlashAt = urlNoScheme.indexOf("/");
		String authority = null;
		if (firstSlashAt > 0) {
			authority = urlNoScheme.substring(0, firstSlashAt);
		} else {
			authority = urlNoScheme;
		}
		return authority.length() > 3 && authority.indexOf(".") >= 0;
	}
	
}
