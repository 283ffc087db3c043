/*
 * Robolectric tests that place a book file and its shelf row, open the book by tapping it on the
 * shelf activity, and drive the reader activity that the tap starts. setUp resets the shelf
 * database singleton and the static app paths, registers the shelf content provider, and installs
 * a proxy delegate whose every call returns false, -1 or null by return type. shelve,
 * openFromShelf, awaitPage and turnPage are the steps each test chains: store a book, capture the
 * started intent, pump the main looper until a page is drawn, and dispatch a drag.
 */
package com.belvoro.lanxi.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belvoro.lanxi.R;
import com.elnoren.bookshelf.BookShelf;
import com.elnoren.bookshelf.BookShelfDelegate;
import com.elnoren.bookshelf.BookShelfManager;
import com.elnoren.bookshelf.BookView;
import com.elnoren.bookshelf.dao.ShelfProvider;
import com.elnoren.bookshelf.dao.ShelfUris;
import com.elnoren.core.CoreApplication;
import com.elnoren.core.app.CoreEnvironment;
import com.elnoren.dao.ShelfDatabase;
import com.elnoren.dao.SqliteBookDao;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;
import com.elnoren.reader.cache2.PdfNoteXmlParser;
import com.elnoren.reader.document.HighLightInfo;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.note.PdfNoteView;
import com.elnoren.util.AppConstants;
import com.gartetor.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The reader as the shelf opens it: paging and progress of a TXT book, a PDZ book refused, a note on a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class ReaderExTest {

	private Application app;
	private SqliteShelfDao shelfDao;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		// Nulls the static instance field by reflection, so the next use builds a fresh database
		// for this test's application instead of keeping one from an earlier test.
		Field field = ShelfDatabase.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
		app = RuntimeEnvironment.getApplication();
		// Points the reader's app directory into this test's own files directory.
		AppConstants.appDir = new File(app.getFilesDir(), "reader");
		AppConstants.readerClass = "com.belvoro.lanxi.reader.ReaderEx";
		CoreEnvironment.init();
		// Registers the provider under its authority, so content resolver calls from the shelf and
		// reader reach it.
		Robolectric.setupContentProvider(ShelfProvider.class, ShelfUris.AUTHORITY);
		BookShelfManager.getInstance().setAccountInfoProvider((BookShelfDelegate) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { BookShelfDelegate.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Boolean methods answer false and int methods answer -1, boxed as an
						// Integer; every other method answers null.
						return method.getReturnType() == boolean.class ? false
								: method.getReturnType() == int.class ? (Object) (-1) : null;
					}
				}));
		shelfDao = new SqliteShelfDao(app);
	}

	/**
	 * Writes content as a UTF-8 file and inserts a Book row pointing at it with completed set to
	 * 1. The tests pass 4 for the .txt books and 0 for the .pdz one.
	 */
	private Book shelve(String ssid, String name, int bookType, String content) throws Exception {
		File file = new File(app.getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("UTF-8"));
		out.close();
		Book book = new Book();
		book.ssid = ssid;
		book.title = name;
		book.bookType = bookType;
		book.bookPath = file.getAbsolutePath();
		book.completed = 1;
		shelfDao.insert(book);
		return book;
	}

	/**
	 * Builds 300 short numbered lines, enough text for more than two pages, which the first test
	 * asserts.
	 */
	private static String text() {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 300; i++) {
			text.append("第").append(i).append("行\n");
		}
		return text.toString();
	}

	/** The intent the shelf starts when its book is tapped. */
	private Intent openFromShelf() {
		// Takes position 0 because each test shelves exactly one book. getView builds that book's
		// view directly, and performClick fires its click handling.
		BookShelf shelf = Robolectric.buildActivity(BookShelf.class, new Intent().putExtra("title", "我的书架")).setup().get();
		GridView grid = (GridView) shelf.findViewById(R.id.bookshelf);
		BookView view = (BookView) grid.getAdapter().getView(0, null, grid);
		view.performClick();
		// The shelf starts the reader for a result. Resolving the captured intent through the
		// package manager checks that it targets ReaderEx.
		Intent intent = shadowOf(shelf).getNextStartedActivityForResult().intent;
		assertEquals(ReaderEx.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return intent;
	}

	public static PageInfo awaitPage(ReaderEx reader, int pageNo) throws Exception {
		// Up to 200 rounds of idling the main looper and sleeping 20 ms, so work off the main
		// thread can post its results. It returns only once the current page has the wanted number
		// and a drawn bitmap.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			PageInfo page = reader.getBookReaderInfo().currentPageInfo;
			if (page.pageNo == pageNo && page.mBookPageInfo != null && page.mBookPageInfo.bitmap != null) {
				// let the loader finish its reload for the view's size
				for (int j = 0; j < 10; j++) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idle();
				}
				// Read again rather than reusing page, since the reload may have replaced the
				// current page info.
				return reader.getBookReaderInfo().currentPageInfo;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("page " + pageNo + " not shown, at " + reader.getBookReaderInfo().currentPageInfo.pageNo);
	}

	private static void touch(View view, int action, long downTime, long time, float x, float y) {
		// Single-pointer event with meta state 0; it is recycled after dispatch to return it to
		// MotionEvent's pool.
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A slow drag up the page, as a reader's finger turns to the next page. */
	public static void turnPage(ReaderEx reader) {
		// Drags at the horizontal centre from 90% to 50% to 5% of the height. The event times run
		// 0, 2000, 4000 and 6000 ms after down, and are stamped on the events without any real
		// waiting.
		View bookView = reader.findViewById(R.id.bookView);
		float x = bookView.getWidth() / 2f;
		float h = bookView.getHeight();
		long down = SystemClock.uptimeMillis();
		touch(bookView, MotionEvent.ACTION_DOWN, down, down, x, h * 0.9f);
		touch(bookView, MotionEvent.ACTION_MOVE, down, down + 2000, x, h * 0.5f);
		touch(bookView, MotionEvent.ACTION_MOVE, down, down + 4000, x, h * 0.05f);
		touch(bookView, MotionEvent.ACTION_UP, down, down + 6000, x, h * 0.05f);
	}

	/**
	 * Opens a TXT book at page 1, turns to page 2, backs out, and checks that page 2 is stored as
	 * startPage, that the book leads the recent strip, and that reopening with the same intent
	 * lands on page 2.
	 */
	@Test
	public void txtBookOpensPagesAndReopensAtTheSavedPage() throws Exception {
		shelve("20001", "poem.txt", 4, text());
		Intent intent = openFromShelf();
		ActivityController<ReaderEx> controller = Robolectric.buildActivity(ReaderEx.class, intent).setup();
		ReaderEx reader = controller.get();
		awaitPage(reader, 1);
		// More than two pages guarantees there is a page 2 to turn to.
		assertTrue(reader.getBookReaderInfo().totalPages > 2);

		turnPage(reader);
		PageInfo second = awaitPage(reader, 2);
		// The page bitmap is as wide as the screen width the reader records.
		assertEquals(reader.getBookReaderInfo().screenWidth, second.mBookPageInfo.bitmap.getWidth());

		reader.onBackPressed();
		assertTrue(reader.isFinishing());
		// Runs the rest of the lifecycle before the database is read back.
		controller.pause().stop().destroy();
		assertEquals(2, new SqliteBookDao(app).get("20001", SqliteBookDao.BOOK_INFO_MAPPER).startPage);
		// back on the shelf, the book just read heads the recent-reading strip
		BookShelf shelf = Robolectric.buildActivity(BookShelf.class, new Intent().putExtra("title", "我的书架")).setup().get();
		assertEquals("poem.txt", ((BookView) ((ViewGroup) shelf.findViewById(R.id.recentContainer)).getChildAt(0)).getBook().title);

		ReaderEx again = Robolectric.buildActivity(ReaderEx.class, intent).setup().get();
		awaitPage(again, 2);
	}

	/**
	 * The .pdz file holds plain text, so the reader cannot open it; during setup it shows the
	 * open_book_error toast and finishes.
	 */
	@Test
	public void pdzBookWithoutCertificateIsRefused() throws Exception {
		shelve("20002", "locked.pdz", 0, "not a readable book");
		ReaderEx reader = Robolectric.buildActivity(ReaderEx.class, openFromShelf()).setup().get();
		assertEquals(app.getString(R.string.open_book_error), ShadowToast.getTextOfLatestToast());
		assertTrue(reader.isFinishing());
	}

	/**
	 * A press held for 1000 ms of looper time at (40,100), then dragged to x=200 and released,
	 * must produce one saved note spanning x 40 to 200.
	 */
	@Test
	public void noteDrawnOnAPageIsSavedAndReadBack() throws Exception {
		shelve("20003", "notes.txt", 4, text());
		ReaderEx reader = Robolectric.buildActivity(ReaderEx.class, openFromShelf()).setup().get();
		awaitPage(reader, 1);
		View bookView = reader.findViewById(R.id.bookView);
		long down = SystemClock.uptimeMillis();
		touch(bookView, MotionEvent.ACTION_DOWN, down, down, 40, 100);
		// idleFor advances both the looper and SystemClock, so the move and up that follow carry
		// times at least 1000 ms after down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		touch(bookView, MotionEvent.ACTION_MOVE, down, SystemClock.uptimeMillis(), 200, 100);
		touch(bookView, MotionEvent.ACTION_UP, down, SystemClock.uptimeMillis(), 200, 100);

		// The note file sits at BOOK_ROOT_DIR/20003/20003_txt.ann, built from the shelved ssid.
		File noteFile = new File(new File(AppConstants.BOOK_ROOT_DIR, "20003"), "20003_txt.ann");
		PdfNoteXmlParser parser = new PdfNoteXmlParser(app, new PdfNoteView(app, null), "20003");
		ArrayList<HighLightInfo> notes = new ArrayList<HighLightInfo>();
		// Polls up to 100 times at 20 ms, reloading the file each round, because the note may not
		// be written yet; it stops at the first non-empty result.
		for (int i = 0; i < 100 && notes.isEmpty(); i++) {
			Thread.sleep(20);
			parser.load(noteFile.getAbsolutePath());
			parser.collectHighLights(notes, "1", "6");
		}
		assertEquals(1, notes.size());
		// startX and endX must equal the down and up x coordinates within 0.01.
		assertEquals(40f, notes.get(0).startX, 0.01f);
		assertEquals(200f, notes.get(0).endX, 0.01f);
		assertNotNull(notes.get(0).mXmlSelf);
	}
}
