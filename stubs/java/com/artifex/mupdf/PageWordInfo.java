// Stand-in for the app's modified MuPDF build (native, not served by Maven Central): a page's word positions; the app reads only
// the first word's record (the reading position saved with a bookmark).
package com.artifex.mupdf;

public class PageWordInfo {

	private String firstWordRecord;

	public PageWordInfo(String firstWordRecord) {
		this.firstWordRecord = firstWordRecord;
	}

	public String getFirstWordRecord() {
		return firstWordRecord;
	}

}
