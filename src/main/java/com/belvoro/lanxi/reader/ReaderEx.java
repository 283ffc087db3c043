/*
 * Opens one book from the launching intent and shows it page by page in scroll mode. onCreate
 * wires a PageBitmapLoader, an HttpClientProvider and a BookLoader, then has the BookLoader handle
 * the intent; for EPUB or text books it also opens the parsed book and moves to the saved reading
 * record. It then builds a BookPageLoader and a ScrollPageMode, loads any saved notes and shows
 * the current page. The page mode calls back through the PageModeListener methods to track the
 * current page and to jump pages, and onDestroy saves the position before closing.
 */
package com.belvoro.lanxi.reader;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.belvoro.lanxi.R;
import com.elnoren.dao.SqliteBookDao;
import com.elnoren.http.HttpClientProvider;
import com.elnoren.reader.cache.BookLoader;
import com.elnoren.reader.cache.BookPageInfo;
import com.elnoren.reader.cache.BookPageLoader;
import com.elnoren.reader.cache.PageModeListener;
import com.elnoren.reader.cache.PageNavigator;
import com.elnoren.reader.cache.ScrollPageMode;
import com.elnoren.reader.cache2.PageBitmapLoader;
import com.elnoren.reader.cache2.PdfNoteXmlParser;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.note.PdfNoteView;
import com.elnoren.reader.view.BookView;
import com.elnoren.util.AppConstants;
import com.gartetor.util.Logger;

import java.io.File;

/**
 * 阅读器: 按书架的打开意图打开一本书, 滚动翻页, 记下阅读位置, 长按划线.
 */
public class ReaderEx extends Activity implements PageModeListener {

	private static final String TAG = ReaderEx.class.getSimpleName();

	/**
	 * Holds the book state (current and last page, total pages, dao) that is shared with
	 * pageLoader and returned to the page mode by getBookReaderInfo.
	 */
	private BookLoader bookLoader;
	private PageBitmapLoader pageBitmapLoader;
	private BookPageLoader pageLoader;
	private HttpClientProvider httpRequester;
	/**
	 * Set only after handleIntent succeeds, so onDestroy skips saving and closing when onCreate
	 * returned early and pageLoader is still null.
	 */
	private boolean opened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readerex_phone);
		BookView bookView = (BookView) findViewById(R.id.bookView);
		PdfNoteView noteView = (PdfNoteView) findViewById(R.id.noteView);

		pageBitmapLoader = new PageBitmapLoader(this);
		httpRequester = new HttpClientProvider();
		httpRequester.create(this);
		bookLoader = new BookLoader(this);
		bookLoader.readerView = pageBitmapLoader;
		bookLoader.bookDao = new SqliteBookDao(getApplication());
		bookLoader.httpRequester = httpRequester;
		bookLoader.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		bookLoader.setCacheDir(AppConstants.BOOK_ROOT_DIR);
		// A fromType extra of 1 opens the HTTP provider before the intent is handled; a missing
		// extra reads as 0 and leaves it unopened.
		if (getIntent().getIntExtra("fromType", 0) == 1) {
			httpRequester.open();
		}
		// When the intent cannot be handled, the activity finishes and returns at once, leaving
		// opened false.
		if (!bookLoader.handleIntent()) {
			Logger.warn(TAG, "book not opened: " + bookLoader.ssid);
			finish();
			return;
		}
		if (bookLoader.isEpubOrTxt()) {
			BookLoader.epubParser.openBook(pageBitmapLoader.getPdzDir());
			bookLoader.totalPages = pageBitmapLoader.getAllPageNum();
			// reserved becomes 1 when the parsed book reports at least one page, and 2 when it
			// reports zero or fewer.
			bookLoader.reserved = bookLoader.totalPages > 0 ? 1 : 2;
			PageInfo page = bookLoader.currentPageInfo;
			if (page.bookPagesInfo != null) {
				// A positive page number from the saved record replaces pageNo; 0 or less keeps
				// the page that handleIntent chose.
				int pageNo = pageBitmapLoader.moveToRecord(page.bookPagesInfo);
				if (pageNo > 0) {
					page.pageNo = pageNo;
				}
			}
		}
		opened = true;

		pageLoader = new BookPageLoader(this);
		pageLoader.setPageProvider(pageBitmapLoader);
		pageLoader.setBook(bookLoader);
		pageLoader.setBookDao(bookLoader.bookDao);
		ScrollPageMode pageMode = new ScrollPageMode();
		pageMode.setPageController(pageLoader);
		pageMode.setNoteListener(noteView);
		// Notes are read from cacheRoot/ssid/ssid + annotationSuffix, so ssid "abc" reads
		// cacheRoot/abc/abc followed by the suffix; a null ssid skips notes.
		if (bookLoader.ssid != null) {
			PdfNoteXmlParser noteParser = new PdfNoteXmlParser(this, noteView, bookLoader.ssid);
			File noteDir = new File(bookLoader.cacheRoot, bookLoader.ssid);
			noteParser.load(new File(noteDir, bookLoader.ssid + noteParser.annotationSuffix).getAbsolutePath());
		}
		// The first load passes false, while later jumps through goToPage pass true.
		pageLoader.updatePage(bookLoader.currentPageInfo, false);
		bookView.setPageMode(pageMode);
	}

	@Override
	protected void onDestroy() {
		if (opened) {
			// The reading position is saved before the page loader is released and the book is
			// closed.
			bookLoader.saveAndGetPageInfo();
			pageLoader.release();
			bookLoader.closeBook();
		}
		// httpRequester is created before any early return, so it is closed even when the book
		// never opened.
		httpRequester.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void back() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public BookLoader getBookReaderInfo() {
		return bookLoader;
	}

	@Override
	public void loadingPageSuccess(BookPageInfo pageInfo) {
		// Links the loaded BookPageInfo back into its PageInfo and makes that page current; a null
		// result changes nothing.
		if (pageInfo != null) {
			pageInfo.pageInfo.mBookPageInfo = pageInfo;
			bookLoader.currentPageInfo = pageInfo.pageInfo;
		}
	}

	@Override
	public void onPageChanged(PageInfo pageInfo) {
		// Copies the page that was current before the change into lastPageInfo; currentPageInfo
		// itself is moved on in loadingPageSuccess.
		bookLoader.lastPageInfo = bookLoader.currentPageInfo;
	}

	@Override
	public void goToPage(PageInfo page) {
		pageLoader.updatePage(page, true);
	}

	@Override
	public void showHintMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean isLoadingPage(boolean isShow) {
		// True while the page loader is still running.
		return pageLoader.isLoaderRunning();
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Returns false so single taps are not consumed here.
		return false;
	}

	@Override
	public void updateToolsBar(int displayMode, int autoPlayInterval) {
	}

	@Override
	public void onClickButton(PageNavigator left, View v, int id) {
	}

	@Override
	public void onLoadStatusChanged() {
	}
}
