/*
 * Builds a list of OpdsEntry objects from an OPDS Atom feed as a SAX handler. startElement sets
 * flags and the current element name, characters appends text to the field that name selects, and
 * endElement commits finished links and entries. Links outside any entry become nextLink,
 * searchUrl or openSearchUrl. Each entry keeps one chosen link, ranked by format, and is added
 * only if it has one. startDocument must run first because it creates the list.
 */
package com.gartetor.bookstore.opds;

import java.util.ArrayList;
import java.util.List;

import com.elnoren.util.AppConstants;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OpdsFeedParser extends DefaultHandler
{
	/**
	 * True between an entry's start and end tags; decides whether text and links belong to the
	 * feed or to the current entry.
	 */
	private boolean inEntry = false;
	private List<OpdsEntry> entries;
	public boolean searchEnabled;
	private OpdsEntry currentEntry;
	public String searchUrl;
	
	public OpdsLink nextLink;
	public String openSearchUrl;
	public List<OpdsLink> links;
	private OpdsLink currentLink;
	/**
	 * Feed-level link waiting for its end tag; cleared once it is recorded.
	 */
	private OpdsLink pendingLink;
	
	private String currentElement;
	/**
	 * Both flags are reset for each entry. Only an epub link sets the primary flag; epub, pdf,
	 * txt, feed or signup links set the other.
	 */
	private boolean hasAcquisitionLink;
	private boolean hasPrimaryAcquisitionLink;
	public String feedTitle;
	public String feedSubtitle;
	private boolean inName;
	private boolean inContent;
	private String summaryBuffer;

	public OpdsFeedParser(boolean searchEnabled) {
		inEntry = false;
		entries = null;
		currentEntry = null;
		currentLink = null;
		pendingLink = null;
		
		currentElement = null;
		hasAcquisitionLink = false;
		hasPrimaryAcquisitionLink = false;
		feedTitle = "";
		feedSubtitle = "";

		summaryBuffer = "";
		this.searchEnabled = searchEnabled;
	}
	
	public String getFeedTitle() {
		return feedTitle;
	}
	
	public String getFeedSubtitle() {
		return feedSubtitle;
	}

	public void startDocument() {
		entries = new ArrayList<OpdsEntry>();
	}
	
	public void startElement(String uri, String localName, String name, 
							 Attributes attributes) {
		if (localName.equals("feed")) {
			inEntry = false;
		} else if (localName.equals("entry")) {
			if (!inEntry) {
				inEntry = true;
			}
			summaryBuffer = "";
			currentEntry = new OpdsEntry();
			links = new ArrayList<OpdsLink>();
			hasAcquisitionLink = false;
			hasPrimaryAcquisitionLink = false;
		} else if (localName.equals("name") && inEntry) {
			inName = true;
		} else if (localName.equals("content") && inEntry) {
			inContent = true;
		} else if (localName.equals("link")) {
			String type = " ";
			String rel = " ";
			String href = " ";
			String title = " ";

			if (attributes.getValue("type") != null)
				type = attributes.getValue("type");

			if (attributes.getValue("rel") != null)
				rel = attributes.getValue("rel");

			if (attributes.getValue("href") != null)
				href = attributes.getValue("href");

			if (attributes.getValue("title") != null)
				title = attributes.getValue("title");
			
			// Relative hrefs are resolved: /cat/1 is joined to the host URL, and books.xml to the
			// base directory with a slash between them.
			if (!href.startsWith("http")) {
				if (href.startsWith("/")) {
					href = OpdsLinkUtils.getHostUrl() + href;
				} else {
					href = OpdsLinkUtils.getBaseDirUrl() + "/" + href;
				}
			}
				
			if (!inEntry) {
				// A next link counts only if its type contains application/atom+xml.
				if (rel.equals("next") && type.contains("application/atom+xml")) {
					pendingLink = new OpdsLink(href, type, rel);
				} else if (rel.equals("search") && searchEnabled) {
					pendingLink = new OpdsLink(href, type, rel);
				} else if (href.equals("search") && searchEnabled) {
					pendingLink = new OpdsLink(href, type, rel);
				}
			} else {
				currentLink = new OpdsLink();
				currentLink.setHref(href);
				currentLink.setRel(rel);
				currentLink.setType(type);
				currentLink.setTitle(title);
		    }
		}

		// Set for every element, so characters routes text by the innermost open element.
		currentElement = localName;
	}


	public void endElement(String uri, String localName, String name) {
		// Clearing the name stops whitespace between elements from being appended to the last
		// field.
		currentElement = "";
		if (localName.equals("entry")) {
			inEntry = false;
			if (currentEntry != null) {
				// Entries that never got an alternate link are dropped; currentEntry is replaced
				// at the next entry start.
				if (currentEntry.getAlternateLink() != null) {
					currentEntry.author = currentEntry.author.trim();
					currentEntry.id = currentEntry.id.trim();
					
					// Example: 5 chars of content text and a 40-char summary make the summary the
					// title.
					if (summaryBuffer.length() > 10 && currentEntry.title.length() < 10) {
						currentEntry.title = summaryBuffer;
					}
					
					entries.add(currentEntry);
					currentEntry = null;
				}
			}
		} else if (localName.equals("link") && !inEntry) {
			if (pendingLink != null) {
				if (pendingLink.rel.equals("next")) {
					nextLink = pendingLink;
				} else if (pendingLink.rel.equals("search")) {
					// A search link whose type is an OpenSearch description goes to openSearchUrl;
					// any other search link goes to searchUrl.
					if (pendingLink.type.contains("application/opensearchdescription+xml")) {
						openSearchUrl = pendingLink.href;
					} else {
						searchUrl = pendingLink.href;
					}
				}
				pendingLink = null;
			}
		} else if (localName.equals("link") && inEntry) {
			if (currentLink != null && currentEntry != null) {
				// Entry and image links are sorted out before any format ranking applies.
				if (OpdsLinkUtils.isEntryLink(currentLink)) {
					currentEntry.links.add(currentLink);
				} else if (OpdsLinkUtils.isImageLink(currentLink)) {
					currentEntry.setCoverLink(currentLink);
				} else if (!currentLink.rel.equals("alternate")) {
					// A link already chosen keeps lower-ranked link kinds from replacing it
					// epub		
					if (OpdsLinkUtils.isEpubLink(currentLink)) {
						// An epub always takes the slot and marks it primary, so a later pdf or
						// txt cannot replace it; with pdf then epub, the epub wins.
						currentEntry.setAlternateLink(currentLink);
						hasPrimaryAcquisitionLink = true;
						hasAcquisitionLink = true;
					// pdf
					} else if (OpdsLinkUtils.isPdfLink(currentLink) && !hasPrimaryAcquisitionLink) {
						// A pdf or txt may replace an earlier pdf or txt, since only the primary
						// flag is checked.
						currentEntry.setAlternateLink(currentLink);
						hasAcquisitionLink = true;
					} else if (OpdsLinkUtils.isTxtLink(currentLink) && !hasPrimaryAcquisitionLink) {
						currentEntry.setAlternateLink(currentLink);
						hasAcquisitionLink = true;
					// feed		
					} else if (OpdsLinkUtils.isFeedLink(currentLink) && !hasAcquisitionLink) {
						currentEntry.setAlternateLink(currentLink);
						hasAcquisitionLink = true;
					// signup
					} else if (OpdsLinkUtils.isSignupLink(currentLink) && !hasAcquisitionLink
							&& AppConstants.ENABLE_SIGNUP_LINKS) {
						currentEntry.setAlternateLink(currentLink);
						hasAcquisitionLink = true;
					// misc
					} else if (!hasAcquisitionLink && currentLink.rel.contains("http://opds-spec.org/acquisition")) {
						// This fallback leaves hasAcquisitionLink false, so a later link of any
						// ranked kind still replaces it.
						currentEntry.setAlternateLink(currentLink);
					}
				}
			}
			
			currentLink = null;
		} else if (localName.equals("name") && inEntry) {
			inName = false;
		} else if (localName.equals("content") && inEntry) {
			inContent = false;
		}
	}
	
	
	/**
	 * SAX may split one element's text over several calls, so every target is appended to rather
	 * than assigned.
	 */
	public void characters(char[] ch, int start, int length) {
		String text = new String(ch, start, length);
		
		if (currentElement.equals("title")) {
			if (!inEntry) {
				feedTitle += text;
			} else {
				// Inside an entry, title text is collected into the entry's id field.
				currentEntry.id += text;
			}
		}
		
		if (inName) {
			currentEntry.author += text;
		}
		
		if (inContent) {
			currentEntry.title += text;
		}
		
		if (currentElement.equals("summary")) {
			summaryBuffer += text;
		}
		
		if (currentElement.equals("issued")) {
			currentEntry.updated += text;
		}
		
		if (currentElement.equals("publisher")) {
			currentEntry.published += text;
		}
		
		if (currentElement.equals("subtitle")) {
			feedSubtitle += text;
		}
	}
	
	public String getSearchUrl() {
		return searchUrl;
	}
	
	public OpdsLink getNextLink() {
		return nextLink;
	}
	
	public String getOpenSearchUrl() {
		return openSearchUrl;
	}
	
	public List<OpdsEntry> getEntries() {
		return entries;
	}
}
