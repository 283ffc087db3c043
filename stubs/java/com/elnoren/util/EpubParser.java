// Stand-in for the SSReader native EPUB/TXT parser (JNI, not served by Maven Central): only the members this app calls, plus
// openBook, the parser's entry the reader calls with the book's path. It lays the book's text (a TXT file, or an EPUB's spine
// documents with the tags left out) into pages by the output size, margins and font size, and answers each page as a plain bitmap
// of the output size filled with the background colour; a page's record is the offset of its first character. getBookInfo reads
// the title, author, subject, publisher and date of a plain EPUB from its OPF package file, as the library reports them.
package com.elnoren.util;

import android.content.Context;

import com.elnoren.document.Book;
import com.elnoren.reader.document.BookPagesInfo;
import com.elnoren.reader.document.PageOutDataInfo;
import com.elnoren.reader.document.bookCatelog;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.artifex.mupdf.PageWordInfo;
import com.elnoren.reader.document.BitmapData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

public class EpubParser {

	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final int ERROR_NO_BOOK = -1;
	private static EpubParser instance;

	private int fontSize;
	private String fontFilePath;
	private int outputWidth = 480;
	private int outputHeight = 800;
	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;
	private int backgroundColor = Color.WHITE;
	private ArrayList<Integer> pageStarts = new ArrayList<Integer>();
	private int currentPage;
	private int lastError;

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
		backgroundColor = Color.rgb(r, g, b);
	}

	public void setCurrentBookRecordPath(String path) {
	}

	public void setMargin(int left, int bottom, int right, int top) {
		marginLeft = left;
		marginBottom = bottom;
		marginRight = right;
		marginTop = top;
	}

	public void setOutputWidth(int width) {
		outputWidth = width;
	}

	public void setOutputHeight(int height) {
		outputHeight = height;
	}

	public int openBook(String path) {
		closeBook();
		try {
			String text = path.toLowerCase().endsWith(".txt") ? readText(path) : readEpubText(path);
			int textSize = Math.max(12, 24 + 2 * fontSize);
			int charsPerLine = Math.max(1, (outputWidth - marginLeft - marginRight) / textSize);
			int linesPerPage = Math.max(1, (outputHeight - marginTop - marginBottom) / (textSize * 3 / 2));
			int lines = 0;
			int offset = 0;
			pageStarts.add(0);
			for (String paragraph : text.split("\n", -1)) {
				int paragraphLines = Math.max(1, (paragraph.length() + charsPerLine - 1) / charsPerLine);
				for (int i = 0; i < paragraphLines; i++) {
					if (lines == linesPerPage) {
						pageStarts.add(offset + i * charsPerLine);
						lines = 0;
					}
					lines++;
				}
				offset += paragraph.length() + 1;
			}
			lastError = 0;
			return 0;
		} catch (Exception e) {
			lastError = ERROR_NO_BOOK;
			return ERROR_NO_BOOK;
		}
	}

	private static String readText(String path) throws Exception {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static String readEpubText(String path) throws Exception {
		ZipFile zip = new ZipFile(path);
		try {
			Element rootfile = (Element) readXml(zip, "META-INF/container.xml").getElementsByTagNameNS("*", "rootfile").item(0);
			String opfPath = rootfile.getAttribute("full-path");
			String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
			Document opf = readXml(zip, opfPath);
			HashMap<String, String> hrefs = new HashMap<String, String>();
			NodeList items = opf.getElementsByTagNameNS("*", "item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				hrefs.put(item.getAttribute("id"), item.getAttribute("href"));
			}
			StringBuilder text = new StringBuilder();
			NodeList refs = opf.getElementsByTagNameNS("*", "itemref");
			for (int i = 0; i < refs.getLength(); i++) {
				ZipEntry entry = zip.getEntry(base + hrefs.get(((Element) refs.item(i)).getAttribute("idref")));
				if (entry != null) {
					InputStream in = zip.getInputStream(entry);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					in.close();
					String html = out.toString("UTF-8").replaceAll("(?s)<head.*?</head>", "");
					text.append(html.replaceAll("</(p|div|h\\d)>", "\n").replaceAll("<[^>]*>", "").trim()).append('\n');
				}
			}
			return text.toString();
		} finally {
			zip.close();
		}
	}

	public void closeBook() {
		pageStarts = new ArrayList<Integer>();
		currentPage = 0;
	}

	public int getCurrentPageNum() {
		return currentPage;
	}

	public int getAllPageNum() {
		return pageStarts.size();
	}

	public PageOutDataInfo getCurrentPage() {
		return gotoPage(currentPage);
	}

	public PageOutDataInfo gotoPage(int pageNo) {
		if (pageNo < 1 || pageNo > pageStarts.size()) {
			return null;
		}
		currentPage = pageNo;
		Bitmap bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.RGB_565);
		bitmap.eraseColor(backgroundColor);
		PageOutDataInfo page = new PageOutDataInfo();
		page.bitmapData = new BitmapData();
		page.bitmapData.setBitmap(bitmap);
		page.pageWordsInfo = new PageWordInfo(String.valueOf(pageStarts.get(pageNo - 1)));
		return page;
	}

	public PageOutDataInfo getNextPage(boolean preLoad) {
		return gotoPage(currentPage + 1);
	}

	public PageOutDataInfo getPrevPage(boolean preLoad) {
		return gotoPage(currentPage - 1);
	}

	public PageOutDataInfo gotoInterPage(String href) {
		return null;
	}

	public int movePageToRecord(BookPagesInfo record, String recordClassName) {
		if (record == null || record.record == null || !record.record.matches("\\d+") || pageStarts.isEmpty()) {
			return ERROR_NO_BOOK;
		}
		int offset = Integer.parseInt(record.record);
		int page = 1;
		while (page < pageStarts.size() && pageStarts.get(page) <= offset) {
			page++;
		}
		currentPage = page;
		return 0;
	}

	public int setCurrentRecord(BookPagesInfo record, String recordClassName) {
		return movePageToRecord(record, recordClassName);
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
		return lastError;
	}

}
