// Stand-in for the SSReader native EPUB/TXT parser (JNI, not served by Maven Central): only the members this app calls. It lays out
// no pages (every page query answers "no page"); getBookInfo reads the title, author, subject, publisher and date of a plain EPUB
// from its OPF package file, as the library reports them.
package com.elnoren.util;

import android.content.Context;

import com.elnoren.document.Book;
import com.elnoren.reader.document.BookPagesInfo;
import com.elnoren.reader.document.PageOutDataInfo;
import com.elnoren.reader.document.bookCatelog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

public class EpubParser {

	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final int ERROR_NO_BOOK = -1;
	private static EpubParser instance;

	private int fontSize;
	private String fontFilePath;

	private EpubParser() {
	}

	public static synchronized EpubParser getInstance(Context context) {
		if (instance == null) {
			instance = new EpubParser();
		}
		return instance;
	}

	public Book getBookInfo(String path, String bookClassName) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(path);
			Element rootfile = (Element) readXml(zip, "META-INF/container.xml").getElementsByTagNameNS("*", "rootfile").item(0);
			if (rootfile == null) {
				return null;
			}
			Document opf = readXml(zip, rootfile.getAttribute("full-path"));
			Book book = new Book();
			book.title = dcValue(opf, "title");
			book.author = dcValue(opf, "creator");
			book.subject = dcValue(opf, "subject");
			book.publisher = dcValue(opf, "publisher");
			book.publishdate = dcValue(opf, "date");
			return book;
		} catch (Exception e) {
			return null;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static Document readXml(ZipFile zip, String name) throws Exception {
		ZipEntry entry = zip.getEntry(name);
		if (entry == null) {
			throw new Exception("missing " + name);
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		InputStream in = zip.getInputStream(entry);
		try {
			return factory.newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	private static String dcValue(Document opf, String name) {
		NodeList nodes = opf.getElementsByTagNameNS(DC, name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontFilePath(String fontFilePath) {
		this.fontFilePath = fontFilePath;
	}

	public String getFontFilePath() {
		return fontFilePath;
	}

	public void setFontTitle(String fontTitle) {
	}

	public void setFontTitleEng(String fontTitleEng) {
	}

	public void setFontFilePathEng(String fontFilePathEng) {
	}

	public void setBackgroundColor(int r, int g, int b) {
	}

	public void setCurrentBookRecordPath(String path) {
	}

	public void setMargin(int left, int bottom, int right, int top) {
	}

	public void setOutputWidth(int width) {
	}

	public void setOutputHeight(int height) {
	}

	public void closeBook() {
	}

	public int getCurrentPageNum() {
		return 0;
	}

	public int getAllPageNum() {
		return 0;
	}

	public PageOutDataInfo getCurrentPage() {
		return null;
	}

	public PageOutDataInfo gotoPage(int pageNo) {
		return null;
	}

	public PageOutDataInfo getNextPage(boolean preLoad) {
		return null;
	}

	public PageOutDataInfo getPrevPage(boolean preLoad) {
		return null;
	}

	public PageOutDataInfo gotoInterPage(String href) {
		return null;
	}

	public int movePageToRecord(BookPagesInfo record, String recordClassName) {
		return ERROR_NO_BOOK;
	}

	public int setCurrentRecord(BookPagesInfo record, String recordClassName) {
		return ERROR_NO_BOOK;
	}

	public byte[] getMultiFileData(String href, int type) {
		return null;
	}

	public int zoomIn() {
		return ERROR_NO_BOOK;
	}

	public int zoomOut() {
		return ERROR_NO_BOOK;
	}

	public bookCatelog[] getCatalog(String catalogClassName) {
		return null;
	}

	public bookCatelog getChapterInfoByPageNumber(int pageId, int offset, String catalogClassName) {
		return null;
	}

	public int getLastError() {
		return ERROR_NO_BOOK;
	}

}
