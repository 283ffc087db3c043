/*
 * Parses one page of an OPDS Atom feed from a stream with a namespace-aware SAX parser and keeps
 * its entries, next-page link, title and subtitle. When link parsing is requested, it also records
 * the OpenSearch description URL and the search URL. If the feed gives no search URL, it reads the
 * description document through OpdsLinkUtils.openStream and OpenSearchHandler to get an atom+xml
 * template instead. The feed title is stored in searchTemplate and the subtitle in message.
 */
package com.gartetor.bookstore.opds;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class OpdsFeed {

	private String message;

	private List<OpdsEntry> entries = new ArrayList<OpdsEntry>();

	public String descriptionUrl;// 第一次用于加载描述文档

	public String searchTemplate;

	public String searchUrl;// 搜索模板路径

	/**
	 * Static, so setBaseUrl on any instance changes the value for every feed and for
	 * OpdsLinkUtils.
	 */
	public static String baseUrl;

	private OpdsLink selfLink;// 下一页的url

	public String getSearchUrl() {

		return searchUrl;
	}

	public void setSearchUrl(String searchUrl) {

		this.searchUrl = searchUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Parser errors are printed and swallowed. The entries list is then cleared, so a failed parse
	 * leaves an empty list rather than the previous page. The next link, search URLs and title or
	 * subtitle are updated only when at least one entry was parsed.
	 */
	public void parse(InputStream in, boolean parseLink) {
		if (parseLink) {
			this.descriptionUrl = null;
			this.searchUrl = null;
		}
		if (this.selfLink != null)
			this.selfLink = null;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		List<OpdsEntry> fulltry = null;
		try {
			SAXParser saxParser = factory.newSAXParser();
			OpdsFeedParser handler = new OpdsFeedParser(parseLink);
			saxParser.parse(in, handler);
			fulltry = handler.getEntries();
			if (fulltry != null && !fulltry.isEmpty()) {
				selfLink = handler.getNextLink();
				if (parseLink) {
					this.descriptionUrl = handler.getOpenSearchUrl();
					this.searchUrl = handler.getSearchUrl();
					if (this.searchUrl == null)
						this.searchUrl = loadSearchTemplate();
				}
				this.searchTemplate = handler.getFeedTitle();
				this.message = handler.getFeedSubtitle();
				Log.v("OPDS", this.message);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		entries.clear();
		if (fulltry != null)
			entries.addAll(fulltry);
	}

	/**
	 * Returns null when descriptionUrl is null, when the stream cannot be opened, or when parsing
	 * fails or finds no atom+xml Url element.
	 */
	public String loadSearchTemplate() {
		String templateUrl = null;
		if (descriptionUrl != null) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			try {
				SAXParser saxParser = factory.newSAXParser();
				OpenSearchHandler handler = new OpenSearchHandler();
				InputStream inputStream = OpdsLinkUtils
						.openStream(descriptionUrl);
				if (inputStream != null) {
					saxParser.parse(inputStream, handler);
					templateUrl = handler.getTemplateUrl();
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return templateUrl;
	}

	public String getMessage() {
		return message;
	}

	public List<OpdsEntry> getEntries() {
		return entries;
	}

	public OpdsLink getSelfLink() {//下一页的url
		return selfLink;
	}

	public void setSelfLink(OpdsLink selfLink) {
		this.selfLink = selfLink;
	}

}
