/*
 * Strips HTML in this order: comments, script and style blocks with their content, the remaining
 * tags, then entities. &amp; is decoded last, so "&amp;lt;" yields "&lt;".
 */
package com.gartetor.util;

public class HtmlUtils {

	/** 去掉标签、注释并还原常用实体. */
	public static String stripHtml(String html) {
		if (html == null) {
			return "";
		}
		String text = html.replaceAll("(?s)<!--.*?-->", "")
				.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
				.replaceAll("<[^>]*>", "");
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}
}
