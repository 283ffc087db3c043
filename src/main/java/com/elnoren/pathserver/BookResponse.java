/*
 * Wraps one JSON reply as typed getters, while the raw text is kept for serialization. The
 * constructor parses the text once and copies the pageInfo object into a map of integers. The
 * parsed JSONObject is not serialized. After deserialization it is rebuilt lazily from the stored
 * text.
 */
package com.elnoren.pathserver;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * PathServer对一本书(book://)的应答: 书的信息、下载地址和读页面用的授权.
 */
public class BookResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 每类页面(封面、目录、正文...)的页数 */
	public HashMap<Integer, Integer> pageInfo = new HashMap<Integer, Integer>();
	/**
	 * Transient because JSONObject is not Serializable, so json() rebuilds it from text when
	 * needed.
	 */
	private transient JSONObject json;
	private String text;

	public BookResponse(String text) throws Exception {
		this.text = text;
		// Invalid JSON makes the constructor throw, so an instance always starts with parsed data.
		json = new JSONObject(text);
		JSONObject pages = json.optJSONObject("pageInfo");
		if (pages != null) {
			for (java.util.Iterator<String> it = pages.keys(); it.hasNext();) {
				String key = it.next();
				// Keys must be integer strings. A key such as "cover" throws NumberFormatException
				// out of the constructor.
				pageInfo.put(Integer.valueOf(key), pages.getInt(key));
			}
		}
	}

	/**
	 * If the stored text no longer parses, an empty object is used instead, so the getters return
	 * their defaults rather than failing.
	 */
	private JSONObject json() {
		if (json == null) {
			try {
				json = new JSONObject(text);
			} catch (Exception e) {
				json = new JSONObject();
			}
		}
		return json;
	}

	private String get(String name) {
		// A missing key or an explicit JSON null gives null. Any other value, including a number,
		// comes back as its string form.
		return json().isNull(name) ? null : json().optString(name);
	}

	public String getSsid() { return get("ssid"); }
	public String getTitle() { return get("title"); }
	public String getAuthor() { return get("author"); }
	public String getPublisher() { return get("publisher"); }
	public String getPublishDate() { return get("publishDate"); }
	/**
	 * An alias of getPageCount, which gives 0 when pageCount is absent.
	 */
	public int getPageNum() { return getPageCount(); }
	public int getPageCount() { return json().optInt("pageCount"); }
	/**
	 * This defaults to 1 when the reply has no startPage.
	 */
	public int getStartPage() { return json().optInt("startPage", 1); }
	public String getContentType() { return get("contentType"); }
	public String getMimeType() { return get("mimeType"); }
	public String getUrl() { return get("url"); }
	/**
	 * Reads the same "url" key as getUrl.
	 */
	public String getBookUrl() { return get("url"); }
	public String getPdzUrl() { return get("pdzUrl"); }
	public String getBookId() { return get("bookId"); }
	public String getLocalFolder() { return get("localFolder"); }
	public String getBookAuth() { return get("bookAuth"); }
	public String getServerAuth() { return get("serverAuth"); }
	public String getSsKey() { return get("ssKey"); }
	public String getSsRandom() { return get("ssRandom"); }
	public String getSsct() { return get("ssct"); }
}
