/*
 * SAX handler that fills one Book from element text. startElement clears the buffer and characters
 * appends to it. endElement then lower-cases the tag name and stores the trimmed text in the field
 * of the same name.
 */
package com.elnoren.util;

import com.elnoren.document.Book;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 书的元数据XML: 各元素的文本即同名的书目项.
 */
public class MetaXmlHandler extends DefaultHandler {

	private final Book book = new Book();
	private final StringBuilder text = new StringBuilder();

	public Book getBook() {
		return book;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The buffer is reset on every start tag, so an enclosing element keeps only the text that
		// follows its last child.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Lower-casing makes tags such as Title or PAGENUM match as well.
		String name = qName.toLowerCase();
		String value = text.toString().trim();
		if (name.equals("ssid")) {
			book.ssid = value;
		} else if (name.equals("title")) {
			book.title = value;
		} else if (name.equals("author")) {
			book.author = value;
		} else if (name.equals("subject")) {
			book.subject = value;
		} else if (name.equals("publisher")) {
			book.publisher = value;
		} else if (name.equals("publishdate")) {
			book.publishdate = value;
		} else if (name.equals("pagenum") && value.matches("\\d+")) {
			book.pageNum = Integer.parseInt(value);
		}
	}
}
