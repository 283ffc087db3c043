/*
 * First page and page count for one page type, held in public fields.
 */
package com.elnoren.reader.document;

/**
 * 一种页类型的起始页与页数.
 */
public class PageTypeInfo {

	public int mPageType;
	public int mStartPage;
	public int mTotalPage;
}
