/*
 * Link attached to a note: either a URL or a target page given by type and number. getMode decides
 * from the URL alone: 0 when the URL is non-empty, otherwise 3. A link with an empty URL therefore
 * counts as a page link.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.os.Handler;

/**
 * 批注链接: 网址(模式0)或书中某页(模式3).
 */
public class NoteLink {

	private final Context context;
	private String hyperlink;
	private int pageType;
	private int pageNum;
	private Handler handler;

	public NoteLink(Context context) {
		this.context = context;
	}

	public void setTarget(String hyperlink, int pageType, int pageNum) {
		this.hyperlink = hyperlink;
		this.pageType = pageType;
		this.pageNum = pageNum;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public int getMode() {
		return hyperlink != null && hyperlink.length() > 0 ? 0 : 3;
	}

	public String getHyperlink() {
		return hyperlink;
	}

	public int getPageType() {
		return pageType;
	}

	public int getPageNum() {
		return pageNum;
	}
}
