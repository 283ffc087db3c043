/*
 * Builds the query string of a download URL from the optional resource, cookie and uid values.
 */
package com.elnoren.download.book;

import android.net.Uri;

/**
 * 下载地址上附加的资源和用户参数.
 */
class UrlBuilder {

	static String build(String attachRes, String appCookie, String appUid) {
		// With nothing to add, the result is null rather than an empty string.
		if (attachRes == null && appCookie == null && appUid == null) {
			return null;
		}
		Uri.Builder builder = new Uri.Builder();
		if (attachRes != null) {
			builder.appendQueryParameter("attachRes", attachRes);
		}
		if (appCookie != null) {
			builder.appendQueryParameter("cookie", appCookie);
		}
		if (appUid != null) {
			builder.appendQueryParameter("uid", appUid);
		}
		// Only non-null values appear, in fixed order, percent-encoded and without a leading '?'.
		// For example, attachRes "a" and uid "7" give "attachRes=a&uid=7".
		return builder.build().getEncodedQuery();
	}
}
