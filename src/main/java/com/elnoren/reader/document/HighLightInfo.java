/*
 * Plain record of one highlight or note: its page, type, texts, start and end points, color,
 * timestamp, and its XML elements.
 */
package com.elnoren.reader.document;

import org.w3c.dom.Element;

/**
 * 一条划线或笔记及其在批注文件中的节点.
 */
public class HighLightInfo {

	public Element mXmlParent;
	public Element mXmlSelf;
	public int noteType;
	public int imgWidth;
	public int imgHeight;
	public int pageType;
	public int pageNo;
	public String tipText;
	public String noteText;
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public int color;
	public long dateTime;
}
