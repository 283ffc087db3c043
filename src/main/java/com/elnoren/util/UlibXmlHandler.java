/*
 * SAX handler that collects a ULibInfo for each element carrying an id attribute. id and bindnum
 * are converted through NumberParser.parseInt and appended to the public list.
 */
package com.elnoren.util;

import com.elnoren.document.ULibInfo;
import com.elnoren.reader.cache2.NumberParser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用户绑定的图书馆列表: 每个带id与bindnum的元素一项.
 */
public class UlibXmlHandler extends DefaultHandler {

	public ArrayList<ULibInfo> list = new ArrayList<ULibInfo>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String id = attributes.getValue("id");
		// Elements without an id are skipped; a missing bindnum passes null to
		// NumberParser.parseInt.
		if (id != null) {
			ULibInfo lib = new ULibInfo();
			lib.id = NumberParser.parseInt(id);
			lib.bindnum = NumberParser.parseInt(attributes.getValue("bindnum"));
			list.add(lib);
		}
	}
}
