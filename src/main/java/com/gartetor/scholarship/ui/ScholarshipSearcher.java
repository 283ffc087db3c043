/*
 * Runs one blocking scholarship search. It builds the search URL from the keyword and school
 * domain and lets the parser fill a list of row maps. It returns the SearchResultInfo stored under
 * "resultInfo" in each row, or null once cancel has been called.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.LibraryUrls;
import com.gartetor.scholarship.animation.ScholarshipJsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Searches the school's scholarship records (gcSearchUrl) for a keyword. */
public class ScholarshipSearcher {

	/**
	 * volatile because cancel is called on the UI thread while search runs on a worker thread.
	 */
	private volatile boolean cancelled;

	public ScholarshipSearcher(Context context) {
	}

	public List<SearchResultInfo> search(String keyword, String domain) throws Exception {
		// Both values are URL-encoded as UTF-8 and fill the format's placeholders in that order; a
		// null domain becomes an empty string.
		String url = String.format(LibraryUrls.gcSearchUrl, URLEncoder.encode(keyword, "utf-8"),
				URLEncoder.encode(domain == null ? "" : domain, "utf-8"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		ScholarshipJsonParser.parseSearchResults(url, rows);
		// The flag is checked only after parsing, so cancel never stops the request itself; it
		// only makes its result be dropped.
		if (cancelled) {
			return null;
		}
		List<SearchResultInfo> results = new ArrayList<SearchResultInfo>();
		for (Map<String, Object> row : rows) {
			results.add((SearchResultInfo) row.get("resultInfo"));
		}
		return results;
	}

	public void cancel() {
		cancelled = true;
	}
}
