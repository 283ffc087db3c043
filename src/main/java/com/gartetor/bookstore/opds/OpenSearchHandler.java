/*
 * SAX handler for an OpenSearch description that keeps the template of the last Url element whose
 * type contains application/atom+xml. startElement captures a Url's type and template attributes.
 * endElement checks them and then clears both on every closing tag, so values never carry over to
 * a later element.
 */
package com.gartetor.bookstore.opds;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * OpenSearch 描述文档处理器，取出atom+xml类型的搜索模板路径
 * 
 */
public class OpenSearchHandler extends DefaultHandler {
	/** 当前的type类型 */
	private String currentType;

	/** 当前模板路径 */
	private String currentTemplate;

	/** 模板路径 */
	private String templateUrl;

	public String getTemplateUrl() {
		return templateUrl;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) {
		// Matching on localName depends on the caller making the parser namespace-aware, as
		// OpdsFeed does.
		if (localName.equals("Url")) {
			this.currentType = atts.getValue("type");
			this.currentTemplate = atts.getValue("template");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("Url") && currentType != null
				&& currentTemplate != null
				&& currentType.contains("application/atom+xml")) {
			this.templateUrl = currentTemplate;
		}

		currentType = null;
		currentTemplate = null;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}
}
