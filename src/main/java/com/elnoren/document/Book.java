/*
 * Holds one shelf book's metadata, file location, download state and reading position as public,
 * serializable fields. The static tables map a numeric book type to a file extension and a MIME
 * type by position. The lookups convert between an extension and that index. Equality and hashing
 * depend only on ssid, so a Book can be found in sets and maps by its ssid alone.
 */
package com.elnoren.document;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 书架上的一本书. bookType: 0 pdz, 1 epub, 2 pdf, 3 pdg, 4 txt, 5 pdzx, 6-11 交给系统中其他应用打开的文档.
 */
public class Book implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The position in this table is the bookType. mimeType uses the same positions, so both arrays
	 * must keep the same order and length.
	 */
	public static final String[] bookExt = { ".pdz", ".epub", ".pdf", ".pdg", ".txt", ".pdzx",
			".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx" };

	/**
	 * The entry at index i is the MIME type for extension bookExt[i]. For example, index 2 pairs
	 * ".pdf" with "application/pdf".
	 */
	public static final String[] mimeType = { "book/pdz", "application/epub+zip", "application/pdf",
			"book/pdg", "text/plain", "book/pdzx", "application/msword",
			"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
			"application/vnd.ms-excel",
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
			"application/vnd.ms-powerpoint",
			"application/vnd.openxmlformats-officedocument.presentationml.presentation" };

	public String ssid;
	public String title;
	public String author;
	public String subject;
	public String publisher;
	public String publishdate;
	public int bookType;
	public String bookPath;
	/** 0 未下载完, 1 已完成, 2 下载失败 */
	public int completed;
	public int pageNum;
	public int startPage;
	public int orderBy;
	public String cover;
	public byte[] coverData;
	public String bookProtocol;
	public String pdzUrl;
	public int fromType;
	public String extInfo;
	public int book_source;
	public String classify;
	/** 最近一次阅读的时间(毫秒), 0 未读过 */
	public long readTime;

	/** 由扩展名(含".")得到书的类型, 不认识的返回-1. */
	public static int getBookType(String ext) {
		// A null extension falls through to -1, just like an extension the table does not know.
		if (ext != null) {
			// This is a linear, case-insensitive match that needs the leading dot. ".PDF" matches
			// index 2, but "pdf" without the dot returns -1.
			for (int i = 0; i < bookExt.length; i++) {
				if (bookExt[i].equalsIgnoreCase(ext)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Out-of-range types give an empty string instead of throwing. Both -1 from getBookType and 12
	 * (one past ".pptx") return "".
	 */
	public static String getBookExt(int bookType) {
		if (bookType >= 0 && bookType < bookExt.length) {
			return bookExt[bookType];
		}
		return "";
	}

	public String getBookExt() {
		return getBookExt(bookType);
	}

	/**
	 * Only ssid, title, author, publisher and bookType go into the pairs, in that order. bookType
	 * is sent as its decimal string.
	 */
	public List<NameValuePair> toNameValuePairs() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("ssid", ssid));
		pairs.add(new BasicNameValuePair("title", title));
		pairs.add(new BasicNameValuePair("author", author));
		pairs.add(new BasicNameValuePair("publisher", publisher));
		pairs.add(new BasicNameValuePair("bookType", String.valueOf(bookType)));
		return pairs;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public int getBookType() {
		return bookType;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public int getPageNum() {
		return pageNum;
	}

	public String getBookProtocol() {
		return bookProtocol;
	}

	/**
	 * Two books are equal only when both carry the same non-null ssid. A book whose ssid is null
	 * equals nothing except itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Book) || ssid == null) {
			return false;
		}
		return ssid.equals(((Book) o).ssid);
	}

	/**
	 * This matches equals: books equal by ssid hash the same, and a null ssid hashes to 0.
	 */
	@Override
	public int hashCode() {
		return ssid == null ? 0 : ssid.hashCode();
	}
}
