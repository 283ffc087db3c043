/*
 * Turns the launching activity's intent into an opened book for the reader view. handleIntent
 * picks a source: a viewed local file, a database record, resource-server data or a bundle. It
 * sets bookType and openMode, then hands off to an opener: PDF through MuPDF, EPUB and TXT through
 * the shared EpubParser, PDG page directories, or certificate-protected packages whose key comes
 * from fetchCert and loadCert. The openers fill totalPages, startPage and pageInfoMap, and
 * handleIntent then builds pageTypeMap, pushes the values to readerView and restores the bookmark.
 * readerView, bookDao and the cache directory must be assigned before handleIntent runs.
 */
package com.elnoren.reader.cache;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFCore;
import com.elnoren.core.ResourceLookup;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.StringUtils;
import com.elnoren.dao.SqliteBookDao;
import com.elnoren.document.Book;
import com.elnoren.document.PdgInfo;
import com.elnoren.document.ULibInfo;
import com.elnoren.document.BookCertJC;
import com.elnoren.reader.BookParser;
import com.elnoren.reader.cache2.PageFileNames;
import com.elnoren.reader.cache2.UserStore;
import com.elnoren.reader.document.BookCertInfo;
import com.elnoren.reader.document.BookPagesInfo;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageTypeInfo;
import com.artifex.mupdf.PageWordInfo;
import com.elnoren.util.BookFileIntents;
import com.elnoren.util.CertParser;
import com.elnoren.util.BookCertXmlHandler;
import com.elnoren.util.EpubParser;
import com.elnoren.util.MetaXmlHandler;
import com.elnoren.util.PdgParserEx;
import com.elnoren.util.ReaderEnv;
import com.elnoren.util.UlibXmlHandler;
import com.elnoren.util.UserSession;
import com.elnoren.util.pdzParser;
import com.gartetor.ui.LoginActivity;
import com.gartetor.util.Md5Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BookLoader {

	public static final String TAG = BookLoader.class.getName();

	
	/**
	 * Per-page-type counts plus the body start and end page of a local PDG directory. It is not
	 * created here, so it must be assigned before openPdg runs, because scanPageFiles writes into
	 * it and loadPageInfo reads it.
	 */
	public PdgInfo pdgInfo;

	/**
	 * Display size in pixels, filled by initScreenSize during construction; it becomes the reader
	 * view size and the EPUB output size.
	 */
	public int screenWidth;
	public int screenHeight;
	public Activity activity;
	
	/**
	 * 纯文本、EPUB解析
	 */
	public static EpubParser epubParser;

	/**
	 * pdg书籍解析
	 */
	public static PdgParserEx pdgParser;
	/**
	 * pdz书籍解析
	 */
	public static pdzParser pdzParser;

	/**
	 * Static, so one core is shared across loader instances; openMuPdf creates it only while it is
	 * null, and closeBook destroys it and sets it back to null.
	 */
	public static MuPDFCore muPdfCore;

	/**
	 * cacheRoot and pdfCacheDir are set by setCacheDir; pdfCacheDir is the pdf_cache folder under
	 * cacheRoot, which clearCache empties when a PDF-like book closes.
	 */
	public File cacheRoot;
	public String pdfCacheDir;
	/**
	 * Saved reading record for ssid; restoreBookmark reads its pageNo, pageType and readRecord
	 * entries.
	 */
	public Map<String, Object> recordMap;
	public String userName = "";
	public BookCertJC bookCert;
	public Book book;
	public String ssid;
	/**
	 * Set only when the intent carries a non-empty user name, and copied into UserStore by
	 * handleIntent.
	 */
	public boolean loggedIn = false;

	/** 图书类型， 102:纯文本，101:EPUB, 50:单图书PDG册, 51:图书目录PDG, 2:pdf图书源 */
	public int bookType = 0;
	/**
	 * Zero until openBook finds a positive value stored under the fontSize preference, or
	 * saveAndGetPageInfo reads it back from the EPUB parser.
	 */
	public int fontSize = 0;
	public int status = 0;
	public java.lang.String fontFilePath;
	public java.lang.String fontTitle;
	public java.lang.String fontFilePathEng;
	public java.lang.String fontTitleEng;

	/** 0:本地阅览，1:在线阅览 */
	public int openMode = 0;

	/**
	 * Page count pushed to readerView. For online books it comes from the server data, for MuPDF
	 * from countPages, and for PDG from page counts or the InfoRule data.
	 */
	public int totalPages;
	public String bookPath;
	/**
	 * Set by scanPageFiles to InfoRule.dat in the book directory when the files are of kind 51;
	 * the page counts of such books are read from it.
	 */
	File infoRuleFile;
	public String bookDir;

	public com.elnoren.reader.cache2.PageBitmapLoader readerView;

	/**
	 * Maps a page type from 1 to 9 to the number of pages of that type; key 6 holds the body count
	 * that the code copies to and from totalPages.
	 */
	public HashMap<Integer, Integer> pageInfoMap;
	public com.elnoren.http.HttpClientProvider httpRequester;
	public String deviceId;

	/**
	 * Parallel arrays filled by loadUlibInfo, where index i of each describes the same library
	 * entry; openPdg hands both to readerView.
	 */
	public int[] ulibIds;
	public int[] ulibBindNums;

	public ScreenInfo settingsHelper;
	public ReaderSettings progressHelper;

	public Handler handler;

	/**
	 * Page type and number from the intent; when both are positive, restoreBookmark uses them
	 * instead of the saved record.
	 */
	public int intentPageType = 0;
	public int intentPageNo = 0;
	/**
	 * First body page number; handleIntent raises any value below 1 to 1 before passing it on.
	 */
	public int startPage;

	public com.elnoren.dao.BookRecordDao recordDao;
	public com.elnoren.dao.BookDao bookDao;
	public com.elnoren.pathserver.BookResponse resourceData;
	public String cloudServer = "";

	public String bookTitle;
	public PageInfo lastPageInfo;
	public PageInfo currentPageInfo;
	public int fromType;
	/** EPUB/TXT: 1 按页码分页, 2 顺序翻页 */
	public int reserved;

	/**
	 * One PageTypeInfo for each type from 1 to 9, rebuilt by buildPageTypes from pageInfoMap.
	 */
	public HashMap<Integer, PageTypeInfo> pageTypeMap;

	/**
	 * Only screen, helper, parser and map setup happens here; the book itself is opened later by
	 * handleIntent.
	 */
	public BookLoader(Activity activity) {
		this.activity = activity;
		this.init();
	}

	/**
	 * Returns only once isReady reports true, looping without any pause, so the calling thread is
	 * held until the requester is ready.
	 */
	public com.elnoren.core.HttpProcessor awaitRequester() {
		while (httpRequester.isReady() == false) {
		}
		return this.httpRequester;
	}

	/**
	 * Runs RuleDownloadThread with this loader on a new thread, so the caller does not wait;
	 * initFromResData uses it only for books of mime type book/pdfpdg.
	 */
	private void startLoadThread() {
		new RuleDownloadThread(this).start();
	}

	/**
	 * Sets openMode to 2 and treats totalPages as the last page number: for example, startPage 5
	 * and a page count of 100 give 5 + 100 - 1 = 104. The reader view is configured right away,
	 * and handleIntent configures it again afterwards.
	 */
	private void initFromBundle(Bundle bundle) {
		this.openMode = 2;
		String title = bundle.getString("title");
		this.resourceData = (com.elnoren.pathserver.BookResponse) bundle
				.getSerializable("resdata");
		this.startPage = bundle.getInt("startPage", 1);
		this.ssid = resourceData.getSsid();
		this.totalPages = (startPage + resourceData.getPageCount() - 1);
		this.bookTitle = title;
		readerView.setPageTotal(totalPages);
		readerView.setPageMode(startPage);
		readerView.setAuthProvider(resourceData);
		readerView.setPdgParser(pdgParser);
		readerView.setPdzParser(pdzParser);
		String uaString = com.elnoren.reader.cache2.UserStore
				.getUserAgent();
		readerView.setUserAgent(uaString);
		readerView.setSourceType(openMode);
		readerView.setDocType(bookType);
		readerView.setCacheDir(cacheRoot);
	}

	/**
	 * Asks UserStore for the book key stored under this binding info for the current deviceId.
	 */
	private String resolveKey(String bindingInfo) {
		String key = com.elnoren.reader.cache2.UserStore
				.getBindingInfo(bindingInfo, deviceId);
		return key;
	}

	/**
	 * Asks the parser for the certificate with key "0"; for type 2 it also starts the PDF session.
	 * A result starting with ver= is read as fields. When its type field is 3, the uid stored for
	 * user un on this device becomes the key and the certificate is fetched again. Without a uid,
	 * the login screen opens for that user, this activity finishes, and the first result is
	 * returned. An empty or null result gives null.
	 */
	private String fetchCert(String filePath) {
		int[] ret = { 0 };
		int[] value = { 0 };
		String result = null;
		if (bookType == 1 || bookType == 5)
			result = pdgParser.getCert(filePath, "0", deviceId);
		else if (bookType == 2) {
			result = pdzParser.getCert(filePath, "0", deviceId);
			pdzParser.StartPdf(filePath, "", "", ret, value, "");
		}
		if (result != null && result.length() > 0) {
			if (result.indexOf("ver=") == 0) {
				CertParser parser = new CertParser();
				parser.parse(result);
				String un = parser.getValue("un");

				int type = -1;
				String temp = parser.getValue("type");
				// Integer.parseInt throws if the type field is not a decimal integer; if the field
				// is absent, type stays -1 and no second fetch happens.
				if (temp != null)
					type = Integer.parseInt(temp);
				if (type == 3) {
					String res_key = com.elnoren.reader.cache2.UserStore
							.getUid(un, deviceId);
					if (res_key == null) {
						Intent i = new Intent();
						i.setClass(activity, LoginActivity.class);
						i.putExtra("loginType", 1);
						i.putExtra("userName", un);
						i.putExtra("fromType", fromType);
						// Integer.parseInt throws if ssid is null or not a decimal integer.
						i.putExtra("ssid", Integer.parseInt(ssid));
						activity.startActivity(i);
						activity.finish();
					} else {
						// Only types 1 and 2 are fetched again with the user key; for type 5 the
						// first result is kept.
						if (bookType == 1)
							result = pdgParser.getCert(filePath, res_key,
									deviceId);
						else if (bookType == 2) {
							result = pdzParser.getCert(filePath, res_key,
									deviceId);
							pdzParser.StartPdf(filePath, "", "", ret,
									value, "");
						}
					}
				}
			}
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Reads an int from the private ss_Config preferences, with 0 when the key is absent.
	 */
	private int getIntPref(String key) {
		SharedPreferences prefs = activity.getSharedPreferences("ss_Config",
				Activity.MODE_PRIVATE);
		return prefs.getInt(key, 0);
	}

	/**
	 * Only types 1 and 2 have a parser to ask, so any other type returns false without parsing
	 * anything.
	 */
	private boolean checkMetaData() {
		String result = null;
		if (bookType == 1)
			result = pdgParser.getMetaData();
		else if (bookType == 2)
			result = pdzParser.getMetaData();
		else
			return false;

		return parseMetaData(result);
	}

	/**
	 * Results shorter than 4 characters are rejected here, the same threshold parseMetaData
	 * applies.
	 */
	private boolean checkMetaDataEx(String bookPath2) {
		String result = pdgParser.getMetaDataEx(bookPath2);
		if (result == null || result.length() < 4) {
			return false;
		}
		return parseMetaData(result);
	}

	/**
	 * For local books, EPUB and TXT only record totalPages under body type 6. Type 50 takes over
	 * the map from pdgInfo as the same object, not a copy. Type 51 reads counts from InfoRule and
	 * sets totalPages from key 6. Types 1 and 2 copy counts from the parser. Online, only type 50
	 * changes the map, taking resourceData's.
	 */
	private boolean loadPageInfo() {
		if (openMode == 0) {
			if (bookType == 101 || bookType == 102) {
				if (totalPages > 0) {
					pageInfoMap.put(6, totalPages);
				}
				return true;
			}

			if (bookType == 50) {
				pageInfoMap = pdgInfo.pageInfo;
			} else if (bookType == 51) {
				if (infoRuleFile.exists()) {
					int[] nums = pdzParser.getPdgPageInfo(infoRuleFile
							.getAbsolutePath());
					int size = nums.length;
					// Index 0 is skipped; each later index i is stored as the count for page type
					// i.
					for (int i = 1; i < size; i++) {
						pageInfoMap.put(i, nums[i]);
					}

					totalPages = pageInfoMap.get(6);
				}
			} else if (bookType == 1) {
				int[] infoExt = pdgParser.getPageInfo();
				if (infoExt != null) {
					// Element 0 is one past the start page: for example, 3 gives startPage 2.
					startPage = (infoExt[0] - 1);
					int size = infoExt.length;
					for (int i = 1; i < size; i++) {
						pageInfoMap.put(i, infoExt[i]);
					}
				}
			} else if (bookType == 2) {
				int[] infoExt = pdzParser.getPageInfo();
				if (infoExt != null) {
					int size = infoExt.length;
					for (int i = 1; i < size; i++) {
						pageInfoMap.put(i, infoExt[i]);
					}
				}
			}
		} else if (bookType == 50) {
			pageInfoMap = resourceData.pageInfo;
		}
		return true;
	}

	/**
	 * Counts the page files of each type from 1 to 9 in pdgInfo.pageInfo and tracks each type's
	 * lowest and highest page number. bookType is taken from each file name and, for kind 51, the
	 * scan stops at that file. For body type 6 files numbered 3, 1 and 7, the start is 1 and the
	 * end is 7.
	 */
	private void scanPageFiles(String rootDir) {
		File root = new File(rootDir);
		File[] files = root.listFiles(new PdgFilenameFilter(this));
		SparseIntArray minPageValues = new SparseIntArray();
		SparseIntArray maxPageValues = new SparseIntArray();
		// Seeds types 0 to 9 with 0, which the min check below treats as not yet set.
		for (int i = 0; i <= 9; i++) {
			minPageValues.put(i, 0);
			maxPageValues.put(i, 0);
		}
		for (int i = 0; i < files.length; i++) {
			String fileName = files[i].getName();
			bookType = PageFileNames.getFileKind(fileName);
			if (bookType == 51) {
				break;
			}
			int type = PageFileNames.getTypeFromName(fileName);
			int pageNo = PageFileNames.getPageNumber(fileName);
			if (type <= 9 && type > 0) {
				int value = pdgInfo.pageInfo.get(type);
				pdgInfo.pageInfo.put(type, ++value);

				int previousPageNo = minPageValues.get(type);
				if (previousPageNo > pageNo) {
					minPageValues.put(type, pageNo);
				} else if (previousPageNo == 0) {
					minPageValues.put(type, pageNo);
				}

				previousPageNo = maxPageValues.get(type);
				if (previousPageNo < pageNo) {
					maxPageValues.put(type, pageNo);
				}
			}
		}

		// Only the last file's kind decides which result is kept: the body range for 50, or the
		// InfoRule file for 51.
		if (bookType == 50) {
			pdgInfo.startPage = minPageValues.get(6);
			pdgInfo.endPage = maxPageValues.get(6);
		} else if (bookType == 51) {
			infoRuleFile = new File(rootDir, "InfoRule.dat");
		}
	}

	/**
	 * Reads the type from the file, loads its certificate, then decrypts the file with the book
	 * key into pdzx_temp under cacheRoot. It points the Book at that temporary file and opens it
	 * as EPUB or TXT through openBook. A certificate failure shows an error toast and returns
	 * false.
	 */
	private boolean openBookFromDb(Book book) {
		boolean success = false;
		String url = book.getBookPath();
		bookType = pdgParser.getBookType(url);
		if (!loadCert(url)) {
			Toast.makeText(
					activity,
					activity.getString(ResourceLookup.getResourceId(activity, "string",
							"open_book_error")), Toast.LENGTH_SHORT).show();
		} else {
			String bookCert = this.bookCert.getBookKey();
			String outputFile = cacheRoot.toString() + "/pdzx_temp";
			File temp = new File(outputFile);
			// An earlier temporary file is removed first, so the decryption writes to a fresh
			// file.
			if (temp.exists()) {
				temp.delete();
			}
			pdgParser.getOutputFile(url, outputFile, bookCert);
			book.setBookPath(outputFile);
			this.openBook(book, outputFile);
			success = true;
		}
		return success;
	}

	/**
	 * Builds the path of the first body page file, from pdgInfo.startPage for type 50 or from page
	 * 1 in InfoRule for type 51. The parser then derives the binding info that the user-library
	 * and key lookups use.
	 */
	private String buildBindingInfo(String rootPath) {
		String firstPage = null;
		if (bookType == 50) {
			firstPage = PageFileNames.buildFileName(
					6, pdgInfo.startPage, 0);
		} else if (bookType == 51) {
			firstPage = pdzParser.getPdgFileName(
					infoRuleFile.getAbsolutePath(),
					6, 1);
		}
		String pageUrl = rootPath + "/" + firstPage;
		String pageKey = pdgParser.getBindingInfo(pageUrl);

		return pageKey;
	}

	/**
	 * For online type 51 books, it reloads counts from InfoRule and sets to 0 any page type the
	 * server's pageInfo does not list. For example, a local count of 12 for type 3 becomes 0 when
	 * the server has no entry for 3. totalPages is then set again from type 6.
	 */
	public void reloadPageInfo() {
		if (openMode == 1) {
			if (bookType == 51) {
				if (infoRuleFile != null && infoRuleFile.exists()) {
					int[] infoArray = pdzParser.getPdgPageInfo(infoRuleFile
							.getAbsolutePath());
					if (infoArray == null) {
						// If InfoRule cannot be read, an error toast is shown and the activity is
						// closed.
						Toast.makeText(
								activity,
								ResourceLookup.getResourceId(activity, "string",
										"open_book_error"), Toast.LENGTH_SHORT)
								.show();
						activity.finish();
						return;
					}

					int size = infoArray.length;
					for (int i = 1; i < size; i++) {
						Integer pageCount = resourceData.pageInfo.get(i);
						if (pageCount == null) {
							if (infoArray[i] > 0) {
								infoArray[i] = 0;
							}
						}
						pageInfoMap.put(i, infoArray[i]);
					}

					totalPages = pageInfoMap
							.get(6);
				}
			}
		}
	}

	/**
	 * Writes totalPages into type 6 first, so that type's PageTypeInfo uses the current count.
	 * Only type 6 starts at the loader's startPage; every other type starts at 1, and a type
	 * missing from pageInfoMap gets 0 pages. The local totalPages and startPage hide the fields of
	 * the same names.
	 */
	private void buildPageTypes() {
		if (totalPages > 0) {
			pageInfoMap.put(6, totalPages);
		}
		for (int i = 1; i <= 9; i++) {
			Integer value = pageInfoMap.get(i);
			int totalPages = value == null ? 0 : value;

			int startPage = 1;
			if (i == 6) {
				startPage = this.startPage;
			}

			PageTypeInfo pageType = new PageTypeInfo();
			pageType.mPageType = i;
			pageType.mStartPage = startPage;
			pageType.mTotalPage = totalPages;

			pageTypeMap.put(i, pageType);
		}
	}

	/**
	 * Screen size is read first because the helpers and openers built later rely on it. The maps
	 * are created here so the openers can write into them.
	 */
	private void init() {
		this.initScreenSize();
		this.settingsHelper = new ScreenInfo(activity);
		this.progressHelper = new ReaderSettings(activity);
		this.currentPageInfo = new PageInfo(6, 1);

		initParsers();

		this.handler = new Handler();
		this.recordDao = new com.elnoren.dao.BookRecordDao(activity);
		this.pageInfoMap = new HashMap<Integer, Integer>();
		this.pageTypeMap = new HashMap<Integer, PageTypeInfo>();

		this.intentPageType = 0;
		this.intentPageNo = 0;
		this.fontTitle = "默认细黑体";
		this.fontTitleEng = "默认黑体";
	}

	/**
	 * The PDG and PDZ parsers are static and created only while null, so later loaders reuse them;
	 * the EPUB parser is fetched again from getInstance on every call.
	 */
	private void initParsers() {
		if (pdgParser == null) {
			pdgParser = new PdgParserEx();
		}
		if (pdzParser == null) {
			pdzParser = new pdzParser();
		}
		epubParser = EpubParser.getInstance(activity);
	}

	/**
	 * Returns 0 when the directory exists or was created, -1 for the empty name, and -3 when mkdir
	 * fails. mkdir creates only the last path level, so the parent must already exist.
	 */
	private int ensureDir(String fileName) {
		int ret = 0;
		if (fileName == "") {
			ret = -1;
		} else {
			File dir = new File(fileName);
			if (!dir.exists() || !dir.isDirectory()) {
				if (!dir.mkdir())
					ret = -3;
			}
		}
		return ret;
	}

	/**
	 * Returns 1 once UserStore holds library XML for this binding path; the XML's entries are
	 * copied into ulibIds and ulibBindNums. Without stored XML it opens the login screen, closes
	 * this activity and returns 0, and openPdg then stops. A parse exception is caught and still
	 * counts as success.
	 */
	private int loadUlibInfo(String path) {
		boolean success = false;
		if (path != null && path.length() > 0) {
			String xmlInfo = com.elnoren.reader.cache2.UserStore
					.getLibInfo(path, deviceId);
			if (xmlInfo == null) {
				Intent i = new Intent();
				i.setClass(activity, LoginActivity.class);
				i.putExtra("loginType", 1);
				i.putExtra("userName", path);
				i.putExtra("fromType", fromType);
				i.putExtra("ssid", Integer.parseInt(ssid));
				activity.startActivity(i);
				activity.finish();
			} else {
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser saxParser = factory.newSAXParser();
					XMLReader xmlReader = saxParser.getXMLReader();
					UlibXmlHandler handler = new UlibXmlHandler();
					xmlReader.setContentHandler(handler);
					xmlReader.parse(new InputSource(new ByteArrayInputStream(
							xmlInfo.getBytes())));
					ArrayList<ULibInfo> libs = new ArrayList<ULibInfo>();
					libs = handler.list;
					int size = libs.size();
					ulibIds = new int[size];
					ulibBindNums = new int[size];
					for (int i = 0; i < size; i++) {
						ULibInfo lib = libs.get(i);
						ulibIds[i] = lib.id;
						ulibBindNums[i] = lib.bindnum;
					}
				} catch (Exception e) {
				}
				success = true;
			}
		}
		return success ? 1 : 0;
	}

	/**
	 * Marks the book as type 100, points MuPDF at the font file, then reads the page count. If the
	 * core cannot be created or read, the stack trace is printed and totalPages keeps its earlier
	 * value.
	 */
	private void openMuPdf(String path) {
		bookPath = path;
		bookType = 100;

		try {
			if (muPdfCore == null) {
				muPdfCore = new MuPDFCore(path);
			}
			MuPDFCore.setFontFilePath(fontFilePath);
			totalPages = muPdfCore.countPages();
			readerView.setPdfCore(muPdfCore);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes everything from the serialized resdata extra: ssid, start page, page count and title.
	 * The mime type book/pdfpdg selects type 51 and starts the rule download thread; any other
	 * mime type gives type 50.
	 */
	private void initFromResData() {
		this.openMode = 1;
		this.resourceData = (com.elnoren.pathserver.BookResponse) activity
				.getIntent().getExtras().getSerializable("resdata");
		this.ssid = resourceData.getSsid();
		this.startPage = resourceData.getStartPage();
		this.totalPages = resourceData.getPageCount();
		this.bookTitle = resourceData.getTitle();
		readerView.setExtraParam(resourceData.getTitle());
		if (resourceData.getMimeType().equalsIgnoreCase("book/pdfpdg")) {
			this.bookType = 51;
			startLoadThread();
		} else
			this.bookType = 50;

		readerView.setAuthProvider(resourceData);
		readerView.setPdgParser(pdgParser);
		readerView.setPdzParser(pdzParser);
		String agentString = com.elnoren.reader.cache2.UserStore
				.getUserAgent();
		readerView.setUserAgent(agentString);
	}

	/**
	 * Returns false when the book cannot be opened, or when the ssid is not in the database (ssid
	 * is then null, so later record calls write nothing). On success, every path ends by sending
	 * start page, page types, total, source and type to readerView, loading settings and restoring
	 * the bookmark.
	 */
	public boolean handleIntent() {
		readerView.setViewSize(screenWidth, screenHeight);

		Intent intent = activity.getIntent();
		String action = intent.getAction();
		userName = intent.getStringExtra("extra_user_name");

		// 若userName有值，则loggedIn为true
		if (userName != null && userName.length() > 0) {
			this.loggedIn = true;
			UserSession.init();
		}

		this.intentPageType = intent.getIntExtra("page_type",
				0);
		this.intentPageNo = intent.getIntExtra("page_no", 0);

		UserStore.setLoggedIn(loggedIn);
		UserStore.setUserName(userName);

		cloudServer = intent.getStringExtra("extra_cloud_svr");

		// A viewed file is opened locally and chosen by its extension; anything that is not .pdf,
		// .epub, .txt or .pdzx goes to openGenericBook.
		if (Intent.ACTION_VIEW.equals(action)) {
			java.io.File file;
			this.openMode = 0;
			String url = Uri.decode(intent.getDataString());
			url = url.replaceAll("file://", "");
			this.bookPath = url;
			if (url.endsWith(".pdf")) {
				file = new java.io.File(url);
				// A local file's ssid is the MD5 of its contents. The book is added to the
				// database if missing, with type 2 for PDF, 1 for EPUB and 4 for TXT, and its
				// saved record is loaded.
				ssid = BookFileIntents.getFileMd5(file);
				if (!StringUtils.isEmpty(ssid)) {
					Book book = new Book();
					book.setBookType(2);
					book.setSsid(ssid);
					book.setTitle(file.getName());
					book.setBookPath(url);
					bookDao.insertIfNotExist(book);

					if (recordDao != null) {
						recordMap = recordDao.getReadRecord(ssid);
					}
				}
				this.openPdf(url, null);
			} else if (url.endsWith(".epub")) {
				bookType = 101;
				file = new java.io.File(url);
				ssid = BookFileIntents.getFileMd5(file);
				if (!StringUtils.isEmpty(ssid)) {
					Book book = new Book();
					book.setBookType(1);
					book.setSsid(ssid);
					book.setTitle(file.getName());
					book.setBookPath(url);
					bookDao.insertIfNotExist(book);

					if (recordDao != null) {
						recordMap = recordDao.getReadRecord(ssid);
					}
				}
				this.openEpub(url);
			} else if (url.endsWith(".txt")) {
				bookType = 102;
				file = new java.io.File(url);
				ssid = BookFileIntents.getFileMd5(file);
				if (!StringUtils.isEmpty(ssid)) {
					Book book = new Book();
					book.setBookType(4);
					book.setSsid(ssid);
					book.setTitle(file.getName());
					book.setBookPath(url);
					bookDao.insertIfNotExist(book);

					if (recordDao != null) {
						recordMap = recordDao.getReadRecord(ssid);
					}
				}
				this.openEpub(url);
			} else if (url.endsWith(".pdzx")) {
				// The ssid of a .pdzx file comes from BookParser's metadata rather than a hash;
				// its database entry uses type 5.
				bookType = 5;
				BookParser parser = new BookParser();
				Book book = parser.parse(url);
				if (book != null) {
					ssid = book.getSsid();
				}
				if (!StringUtils.isEmpty(ssid)) {
					Book html = new Book();
					html.setBookType(5);
					html.setSsid(ssid);
					html.setTitle(book.getTitle());
					html.setBookPath(url);
					bookDao.insertIfNotExist(html);

					if (recordDao != null) {
						recordMap = recordDao.getReadRecord(ssid);
					}
				}

				if (!this.openPdzx(url))
					return false;
			} else {
				BookParser parser = new BookParser();
				Book book = parser.parse(url);
				if (book != null) {
					ssid = book.getSsid();
				}
				if (!StringUtils.isEmpty(ssid)) {
					Book akx = new Book();
					akx.setBookType(0);
					akx.setSsid(ssid);
					akx.setTitle(book.getTitle());
					akx.setBookPath(url);
					bookDao.insertIfNotExist(akx);

					if (recordDao != null) {
						recordMap = recordDao.getReadRecord(ssid);
					}
				}
				if (!this.openGenericBook(url))
					return false;
			}
			// Page counts are read only after the opener has set bookType.
			this.loadPageInfo();
		} else {
			// Without ACTION_VIEW, fromType picks the source. With 2, the extInfo path is opened
			// by its database type. With 1, resource-server data is used; with 3, the bundle. Any
			// other value finds the book file under cacheRoot through BookFileIntents.
			Bundle bundle = activity.getIntent().getExtras();
			// 1用资源系统数据阅读
			int mFromType = bundle.getInt("fromType", 0);
			this.openMode = 0;
			this.fromType = mFromType;
			if (mFromType == 2) {
				String url = bundle.getString("extInfo");
				openMode = 0;
				this.ssid = bundle.getString("ssid");
				Book book = this.bookDao.get(this.ssid,
						SqliteBookDao.BOOK_INFO_MAPPER);
				if (book == null) {
					this.ssid = null;
					return false;
				}

				// Database types: 0 generic, 2 PDF, 3 PDG directory, 1 and 4 EPUB and TXT, 5
				// encrypted package.
				if (book.bookType == 0) {
					if (!this.openGenericBook(url))
						return false;
				} else if (book.bookType == 2) {
					this.openPdf(url, book.getTitle());
				} else if (book.bookType == 3) {
					bookTitle = book.getTitle();
					readerView.setExtraParam(book.getTitle());
					this.openPdg(url);
				} else if (book.bookType == 1
						|| book.bookType == 4) {
					this.openBook(book, url);
				} else if (book.bookType == 5) {
					book.setBookPath(url);
					if (!this.openBookFromDb(book))
						return false;
				}
			} else if (mFromType == 1) {
				this.initFromResData();
			} else if (mFromType == 3) {
				this.initFromBundle(bundle);
			} else {
				openMode = 0;
				this.ssid = bundle.getString("ssid");
				Book book = this.bookDao.get(this.ssid,
						SqliteBookDao.BOOK_INFO_MAPPER);
				if (book == null) {
					this.ssid = null;
					return false;
				}
				java.io.File file = BookFileIntents.getBookFile(cacheRoot,
						book);
				if (book.bookType == 0) {
					if (!this.openGenericBook(file.getAbsolutePath()))
						return false;
				} else if (book.bookType == 2) {
					this.openPdf(file.getAbsolutePath(), book.getTitle());
				} else if (book.bookType == 3) {
					String bookFile = file.getAbsolutePath();
					bookTitle = book.getTitle();
					readerView.setExtraParam(book.getTitle());
					this.openPdg(bookFile);
				} else if (book.bookType == 1
						|| book.bookType == 4) {
					this.openBook(book, file.getAbsolutePath());
				} else if (book.bookType == 5) {
					book.setBookPath(file.getAbsolutePath());
					if (!this.openBookFromDb(book))
						return false;
				}
			}
			this.loadPageInfo();
		}

		// Clamped because loadPageInfo can set startPage to 0, for example when the parser's first
		// element is 1.
		if (startPage < 1)
			startPage = 1;
		readerView.setPageMode(startPage);
		// pageTypeMap must be built after the openers have finished with totalPages and
		// pageInfoMap.
		this.buildPageTypes();
		readerView.setPageTotal(totalPages);
		readerView.setSourceType(this.openMode);
		readerView.setDocType(this.bookType);
		readerView.setCacheDir(cacheRoot);
		this.currentPageInfo.pageNo = this.startPage;
		// Settings are loaded before the bookmark is restored, with a flag for whether the book is
		// EPUB or TXT.
		this.progressHelper.loadSettings(this.isEpubOrTxt());
		restoreBookmark();
		return true;
	}

	/**
	 * Applies font and colour settings to the shared EPUB parser and gives it a cache folder under
	 * cacheRoot. The folder is named by ssid, or by the MD5 of the path when ssid is blank, so
	 * each book keeps its own folder. Margins are turned from dp into pixels, and paging starts at
	 * 1.
	 */
	private void openEpub(String pdzPath) {
		readerView.setPdzDir(pdzPath);

		epubParser.setFontSize(fontSize);
		epubParser.setFontTitle(fontTitle);
		epubParser.setFontTitleEng(fontTitleEng);
		epubParser.setFontFilePath(fontFilePath);
		epubParser.setFontFilePathEng(fontFilePathEng);
		epubParser.setBackgroundColor(0, 0, 255);

		String bookRecordPath = ssid;
		if (ssid == null || "".equals(ssid.trim())) {
			bookRecordPath = Md5Util.md5Hex(pdzPath);
		}
		String cachePath = cacheRoot.getAbsolutePath() + "/" + bookRecordPath
				+ "/";
		fontFilePathEng = cachePath;
		// If the folder cannot be created, only an error is logged and the parser keeps its
		// earlier record path.
		if (ensureDir(cachePath) == 0) {
			Log.d("PDGPARSER", "epub cachePath:" + cachePath);
			epubParser.setCurrentBookRecordPath(cachePath);
		} else {
			Log.e(TAG, "create epub cachePath error, path:" + cachePath);
		}

		ScreenLayout margins = settingsHelper.getLayout();
		int left = DisplayUtil.dpToPx(activity, margins.leftMargin);
		int right = DisplayUtil.dpToPx(activity, margins.rightMargin);
		int bottom = DisplayUtil.dpToPx(activity, margins.bottomMargin);
		int top = DisplayUtil.dpToPx(activity, margins.topMargin);
		// The parser takes the margins in the order left, bottom, right, top.
		epubParser.setMargin(left, bottom, right, top);

		epubParser.setOutputWidth(screenWidth);
		epubParser.setOutputHeight(screenHeight);

		startPage = 1;
		readerView.setEpubParser(epubParser);

	}

	/**
	 * Returns without changes if the file is missing. Without a title, the name after the last
	 * slash is used: /sdcard/a/b.pdf gives b.pdf. The real opening is done by openMuPdf, which
	 * sets type 100.
	 */
	private void openPdf(String path, String title) {
		ReaderEnv.initPdf(activity);

		File file = new File(path);
		if (!file.exists()) {
			return;
		}

		int[] pdfType = { 0 };
		int[] pagecount = { 0 };
		if (title != null) {
			bookTitle = title;
		} else {
			bookTitle = path.substring(path.lastIndexOf("/") + 1);
		}
		readerView.setBookAuth("");
		readerView.setPdzDir(path);
		readerView.setPdgParser(pdgParser);
		readerView.setPdzParser(pdzParser);
		this.openMuPdf(path);
	}

	/**
	 * scanPageFiles sets bookType to 50 or 51 before the binding lookup. When the user library
	 * data is missing, the method returns early and the login screen has already been started. The
	 * book key, device id and user name go to both parsers, because either one may decode pages.
	 */
	private void openPdg(String path) {
		ReaderEnv.initPdg(activity);
		bookDir = path;

		this.scanPageFiles(path);
		String bindingPath = this.buildBindingInfo(path);
		if (bindingPath != null) {
			int ret = loadUlibInfo(bindingPath);
			if (ret != 1)
				return;

			readerView.setZoomMode(1);
			readerView.setOutSizes(ulibIds, ulibBindNums);

			String bookKey = resolveKey(bindingPath);
			String userName = com.elnoren.reader.cache2.UserStore
					.getUsername(bindingPath, deviceId);
			pdgParser.setBindingInfo(bookKey);
			pdgParser.setDid(deviceId);
			pdgParser.setUserName(userName);
			pdzParser.setBindingInfo(bookKey);
			pdzParser.setDid(deviceId);
			pdzParser.setUserName(userName);
		}
		if (bookType == 51) {
			readerView.setPdgFile(infoRuleFile);
			loadPageInfo();
		} else if (bookType == 50) {
			// Uses the scanned body range: pages 1 to 7 give 7 - 1 + 1 = 7 pages.
			startPage = pdgInfo.startPage;
			totalPages = pdgInfo.endPage - pdgInfo.startPage + 1;
		}
		readerView.setPdzDir(path);
		readerView.setPdgParser(pdgParser);
		readerView.setPdzParser(pdzParser);
	}

	/**
	 * Missing files show a toast and return false. Type 4 is handled as a certificate book.
	 * Otherwise success needs only a loaded certificate; the title, page count and reader setup
	 * are applied only when the metadata gives a positive page count.
	 */
	private boolean openGenericBook(String url) {
		boolean success = false;
		ReaderEnv.initPdg(activity);
		File file = new File(url);
		if (!file.exists()) {
			Toast.makeText(
					activity,
					activity.getString(ResourceLookup.getResourceId(activity, "string",
							"file_not_exists")), Toast.LENGTH_SHORT).show();
		} else {
			bookDir = file.getParent();
			bookType = pdgParser.getBookType(url);
			if (bookType == 4) {
				success = this.openCertBook(url);
			} else {
				if (!loadCert(url)) {
					Toast.makeText(
							activity,
							activity.getString(ResourceLookup.getResourceId(activity,
									"string", "open_book_error")),
							Toast.LENGTH_SHORT).show();
				} else {
					checkMetaData();
					if (book != null && book.getPageNum() > 0) {
						totalPages = book.getPageNum();
						bookTitle = book.title;
						readerView.setExtraParam(book.title);
						readerView.setPdzDir(url);
						readerView.setPdgParser(pdgParser);
						readerView.setPdzParser(pdzParser);
						readerView.setBookAuth(bookCert.getBookKey());
					}
					success = true;
				}
			}
		}
		return success;
	}

	/**
	 * True only when the certificate XML parses and yields a non-empty book key; a parse exception
	 * returns false.
	 */
	private boolean loadCert(String path) {
		boolean success = false;
		String result = fetchCert(path);
		if (result != null) {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser saxParser = factory.newSAXParser();
				XMLReader xmlReader = saxParser.getXMLReader();
				BookCertXmlHandler handler = new BookCertXmlHandler();
				xmlReader.setContentHandler(handler);
				xmlReader.parse(new InputSource(new ByteArrayInputStream(result
						.getBytes())));
				bookCert = new BookCertJC();
				bookCert = handler.getCert();
			} catch (Exception e) {
				return success;
			}
			if (bookCert != null) {
				if (StringUtils.isEmpty(bookCert.getBookKey()))
					success = false;
				else
					success = true;
			}
		}
		return success;
	}

	// 解密证书类书籍并转为PDF打开
	private boolean openCertBook(String url) {
		// The fixed arguments are passed exactly as given; the last one names the class the parser
		// builds for the result.
		BookCertInfo certInfo = pdgParser.getCertEx(url, "1", "5110309462",
				"1", "1", "com/elnoren/reader/document/BookCertInfo");
		com.elnoren.reader.cache2.CertChecker certChecker = new com.elnoren.reader.cache2.CertChecker();
		if (!certChecker.isValid(certInfo)) {
			return false;
		}
		// If the check fails or gives no key, nothing is opened, yet true is still returned.
		if (certChecker.check(certInfo) == 0) {
			String bookKey = certChecker.getBookKey();
			if (bookKey != null) {
				checkMetaDataEx(url);
				
				String path = new java.io.File(url).getName();
				// The decrypted copy goes into pdf_cache as the file name plus .pdf: book.dat
				// becomes book.dat.pdf. clearCache removes it when the book closes.
				String bookPath = pdfCacheDir + "/" + path + ".pdf";
				pdgParser.getOutputFileEx(url, bookPath, bookKey);
				openPdf(bookPath, null);
			}
		}

		return true;
	}

	/**
	 * Decrypts the package with its certificate key into pdzx_temp under cacheRoot and opens the
	 * result as EPUB (type 101). Old pdzx_temp and pdzx_temp.epub files are deleted first. A
	 * certificate failure shows an error toast and returns false.
	 */
	private boolean openPdzx(String url) {
		boolean success = false;
		if (!loadCert(url)) {
			Toast.makeText(
					activity,
					activity.getString(ResourceLookup.getResourceId(activity, "string",
							"open_book_error")), Toast.LENGTH_SHORT).show();
		} else {
			String bookCert = this.bookCert.getBookKey();
			String path = cacheRoot.toString();
			String outputFile = path + "/pdzx_temp";
			File temp = new File(outputFile);
			if (temp.exists()) {
				temp.delete();
			}
			String epubPath = path + "/pdzx_temp.epub";
			File tempepub = new File(epubPath);
			if (tempepub.exists()) {
				tempepub.delete();
			}
			pdgParser.getOutputFile(url, outputFile, bookCert);
			Log.d(TAG, "epubPath:" + outputFile);
			bookType = 101;
			this.openEpub(outputFile);
			success = true;
		}
		return success;
	}

	/**
	 * Replaces the book field with what MetaXmlHandler read. The result is true only if bookCert
	 * is already set, so loadCert must run first. Input shorter than 4 characters, or XML that
	 * fails to parse, returns false.
	 */
	private boolean parseMetaData(String metaXML) {
		boolean valid = false;
		if (metaXML != null && metaXML.length() >= 4) {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser saxParser = factory.newSAXParser();
				XMLReader xmlReader = saxParser.getXMLReader();
				MetaXmlHandler handler = new MetaXmlHandler();
				xmlReader.setContentHandler(handler);
				xmlReader.parse(new InputSource(new ByteArrayInputStream(metaXML
						.getBytes())));
				book = new Book();
				book = handler.getBook();
			} catch (Exception e) {
				return valid;
			}
			if (bookCert != null) {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * Loads the saved record and picks TXT (102) for database type 4, or EPUB (101) otherwise. A
	 * positive fontSize preference replaces the current size before openEpub applies it.
	 */
	private void openBook(Book book, String outputFile) {
		if (ssid != null) {
			recordMap = recordDao.getReadRecord(ssid);
		}
		openMode = 0;
		bookType = 101;
		if (book.bookType == 4) {
			ReaderEnv.initTxt(activity);
			bookType = 102;
		} else if (book.bookType == 1) {
			ReaderEnv.initEpub(activity);
			bookType = 101;
		}

		bookTitle = book.getTitle();
		readerView.setExtraParam(book.getTitle());
		int localFont = getIntPref("fontSize");
		if (localFont > 0) {
			fontSize = localFont;
		}
		openEpub(outputFile);
		
	}

	/**
	 * readerView must already be assigned, since this passes the cache and font paths to it. It
	 * creates pdf_cache under the root if needed, and both the Chinese and Latin font paths point
	 * to the same font file.
	 */
	public void setCacheDir(java.io.File cacheRoot) {
		this.cacheRoot = cacheRoot;
		java.io.File cacheSubDir = new java.io.File(cacheRoot, "pdf_cache");
		if (!cacheSubDir.exists())
			cacheSubDir.mkdirs();
		fontFilePath = cacheRoot.getAbsolutePath()
				+ "/resources/fonts/fzxh_GBK.ttf";
		fontFilePathEng = cacheRoot.getAbsolutePath()
				+ "/resources/fonts/fzxh_GBK.ttf";
		this.pdfCacheDir = cacheSubDir.getAbsolutePath();
		this.readerView.setBookPath(this.pdfCacheDir);
		this.readerView.setFontFilePathValue(fontFilePath);
	}

	/**
	 * Reads the default display's metrics; the values are full display pixels in the orientation
	 * current at the time of the call.
	 */
	public void initScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public boolean isEpubOrTxt() {
		return bookType == 101 || bookType == 102;
	}

	/**
	 * Types 51, 2 and 100 are PDF-like; clearCache tests the same three values.
	 */
	public boolean isPdfLike() {
		return bookType == 51
				|| bookType == 2
				|| bookType == 100;
	}

	/**
	 * Ends the EPUB or PDZ session, empties pdf_cache for PDF-like books and deletes pdzx_temp.
	 * Last, it destroys the shared MuPDF core and sets it to null, so the next openMuPdf creates a
	 * new one.
	 */
	public void closeBook() {
		if (isEpubOrTxt()) {
			this.epubParser.closeBook();
		} else {
			if (this.pdzParser != null)
				pdzParser.EndPdf();
		}

		clearCache();
		File pdzx = new File(cacheRoot, "pdzx_temp");
		if (pdzx.exists()) {
			pdzx.delete();
		}

		if (muPdfCore != null) {
			muPdfCore.onDestroy();
			muPdfCore = null;
		}
	}

	/**
	 * Deletes only the files directly in pdf_cache; File.delete does not remove a subfolder that
	 * still has content.
	 */
	private void clearCache() {
		if (bookType == 51
				|| bookType == 2
				|| bookType == 100) {
			
			// 清理PDF等cache
			if (pdfCacheDir != null) {
				File root = new File(pdfCacheDir);
				File[] files = root.listFiles();
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
		}
	}

	/**
	 * Intent page values win when both are positive. Otherwise the saved record is used: EPUB and
	 * TXT use the recordMap loaded when the book opened, and other types read the record again. A
	 * body page outside startPage..totalPages falls back to startPage, so with pages 1 to 200 a
	 * saved 250 becomes 1.
	 */
	public void restoreBookmark() {
		if (this.intentPageType <= 0 || this.intentPageNo <= 0) {
			if (this.ssid == null) {
				Log.d("goto-Page", "default-bookmark: ssid or book mark is null");
			} else {
				Map<String, Object> bookmark = recordMap;
				if (!isEpubOrTxt()) {
					bookmark = this.recordDao.getReadRecord(ssid);
				}
				int pageNo = startPage;
				int pageType = 6;

				if (bookmark.size() > 0) {
					pageNo = (Integer) bookmark.get("pageNo");
					pageType = (Integer) bookmark.get("pageType");
					if (bookType != 101 && bookType != 102) {
						if (pageType == 6
								&& (pageNo < startPage || pageNo > totalPages)) {
							pageNo = startPage;
						}
					}
					currentPageInfo = new PageInfo(pageType, pageNo);
				}

				if (isEpubOrTxt()) {
					if (totalPages > 0 && pageNo > totalPages) {
						pageNo = totalPages;
					}
				}
				// EPUB and TXT restore the position from the readRecord string, and the page is
				// reset to body page 1, because the parser finds the place from that record.
				if (isEpubOrTxt()) {
					String readRecord = (String) bookmark.get("readRecord");
					BookPagesInfo bookPagesInfo = null;
					if (readRecord != null && !readRecord.equals("")) {
						bookPagesInfo = new BookPagesInfo();
						bookPagesInfo.setRecord(readRecord);
					}
					currentPageInfo = new PageInfo(
							6, 1);
					currentPageInfo.bookPagesInfo = bookPagesInfo;
				}
			}
		} else {
			currentPageInfo = new PageInfo(this.intentPageType, this.intentPageNo);
		}
	}

	/**
	 * Prefers the current page when it carries rendered page data, otherwise the last page.
	 * Nothing is saved when neither has that data or ssid is null. EPUB and TXT save page 6 with
	 * font size, font path and the page's first word record. Other types save the current page's
	 * type and number even when the last page was chosen.
	 */
	public PageInfo saveAndGetPageInfo() {
		if (ssid != null) {
			PageInfo pageInfo = null;
			if (currentPageInfo.mBookPageInfo != null)
				pageInfo = currentPageInfo;
			else if (lastPageInfo != null) {
				pageInfo = lastPageInfo;
			}

			BookPageInfo bookPageInfo = null;
			if (pageInfo != null)
				bookPageInfo = pageInfo.mBookPageInfo;
			if (bookPageInfo != null) {
				if (isEpubOrTxt()) {
					this.fontSize = epubParser.getFontSize();
					this.fontFilePath = epubParser.getFontFilePath();
					PageWordInfo wordRecord = bookPageInfo.pageOutData.pageWordsInfo;
					String wordindex = "";
					if (wordRecord != null)
						wordindex = wordRecord.getFirstWordRecord();
					this.recordDao.saveReadRecord(ssid,
							6,
							bookPageInfo.pageInfo.pageNo, this.fontSize,
							this.fontFilePath, wordindex);
				} else {
					this.recordDao.saveReadRecord(ssid, this.currentPageInfo.pageType,
							this.currentPageInfo.pageNo, 0, "", "");
				}
			}
			return pageInfo;
		} else {
			return null;
		}
	}

	/**
	 * Returns false without touching the database when ssid or pageInfo is null.
	 */
	public boolean addRecord(PageInfo pageInfo) {
		if (ssid != null && pageInfo != null) {
			return recordDao.addRecord(ssid, pageInfo.pageType,
					pageInfo.pageNo);
		}

		return false;
	}

	/**
	 * The DAO's insert result counts as success when it is zero or more.
	 */
	public boolean addRecordForPath(String filePath, PageInfo pageInfo) {
		return recordDao.insertRecord(ssid, filePath, pageInfo.pageType, pageInfo.pageNo, null, 0, null, null) >= 0;
	}

	/**
	 * Asks the DAO whether a record for this ssid, page type and page number exists.
	 */
	public boolean isRecordSaved(PageInfo pageInfo) {
		
		return recordDao.isRecordSaved(ssid, pageInfo.pageType,
				pageInfo.pageNo);
	}
	
}
