/*
 * Identifies a page by type and number. Equality and hash use only those two, so the attached page
 * objects never affect cache lookups.
 */
package com.elnoren.reader.document;

import com.elnoren.reader.cache.BookPageInfo;

/**
 * 一页的位置: 页类型与页码; 作页缓存的键.
 */
public class PageInfo {

	public int pageType;
	public int pageNo;
	public BookPageInfo mBookPageInfo;
	public BookPagesInfo bookPagesInfo;

	public PageInfo(int pageType, int pageNo) {
		this.pageType = pageType;
		this.pageNo = pageNo;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PageInfo)) {
			return false;
		}
		PageInfo other = (PageInfo) o;
		return pageType == other.pageType && pageNo == other.pageNo;
	}

	@Override
	public int hashCode() {
		// The large prime keeps keys of different types apart; for example, type 2, page 5 hashes
		// to 200011.
		return pageType * 100003 + pageNo;
	}
}
