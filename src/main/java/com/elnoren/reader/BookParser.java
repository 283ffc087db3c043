/*
 * Reads a PDG/PDZ book's metadata as an XML string from the native parser and turns it into a Book
 * with a SAX handler. Null is returned when the metadata is missing, shorter than four characters,
 * or fails to parse.
 */
package com.elnoren.reader;

import com.elnoren.document.Book;
import com.elnoren.util.MetaXmlHandler;
import com.elnoren.util.PdgParserEx;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 由解析库读出PDG/PDZ书的元数据.
 */
public class BookParser {

	public Book parse(String path) {
		String meta = new PdgParserEx().getMetaDataEx(path);
		if (meta == null || meta.length() < 4) {
			return null;
		}
		try {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			MetaXmlHandler handler = new MetaXmlHandler();
			reader.setContentHandler(handler);
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			reader.parse(new InputSource(new ByteArrayInputStream(meta.getBytes())));
			return handler.getBook();
		} catch (Exception e) {
			return null;
		}
	}
}
