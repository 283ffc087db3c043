/*
 * Runs the book store's background tasks against a StubServer on its fixed ports, and also its
 * local DAOs, Parcel round trip and JSON parsing. Network tests go through run, which attaches a
 * Collector, executes the task and idles the main looper until onPostExecute arrives. Tasks report
 * their items one by one as progress and sum up in the result: a BookCategory, Boolean.TRUE, a
 * CounterInfo of paging, or a catalogue count. The OPDS tests share an HttpOpdsFeed across two
 * runs and read from it the search URL and the self link that the last feed left there. The DAO
 * tests write straight to the Robolectric application's database.
 */
package com.gartetor.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.bookstore.db.LibraryDao;
import com.gartetor.bookstore.db.LoginInfoDao;
import com.gartetor.bookstore.document.BookCategory;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.document.BookSeries;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.bookstore.document.OpdsLoginInfo;
import com.gartetor.bookstore.document.RssCataInfo;
import com.gartetor.bookstore.opds.HttpOpdsFeed;
import com.gartetor.bookstore.opds.OpdsEntry;
import com.gartetor.bookstore.opds.OpdsLibraryDefaults;
import com.gartetor.bookstore.task.BookListTask;
import com.gartetor.bookstore.task.CatalogEntriesTask;
import com.gartetor.bookstore.task.DocumentListTask;
import com.gartetor.bookstore.task.DocumentTask;
import com.gartetor.bookstore.task.LibraryInfoTask;
import com.gartetor.bookstore.task.RssCatalogCountTask;
import com.gartetor.document.CounterInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The book store's jobs against the stand-in server: recommendations, hot categories, paged books, OPDS catalogues. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {

	private StubServer server;

	/** Collects what a task hands its listener. */
	static class Collector implements TaskListener {
		/**
		 * Progress keeps the order of arrival, which the tests index into; done is set only in
		 * onPostExecute.
		 */
		final List<Object> progress = new ArrayList<Object>();
		Object result;
		boolean done;

		public void onPreExecute() {
		}

		public void onPostExecute(Object result) {
			this.result = result;
			done = true;
		}

		public void onUpdateProgress(Object progress) {
			this.progress.add(progress);
		}
	}

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * BackgroundTask is used as a raw type, so calling execute with Object varargs is an unchecked
	 * call.
	 */
	@SuppressWarnings("unchecked")
	private static Collector run(BackgroundTask task, Object... params) throws InterruptedException {
		Collector collector = new Collector();
		task.setListener(collector);
		task.execute(params);
		// The limit is 20 seconds. One more idle after done runs anything the task posted after
		// onPostExecute, before the assertions read the state.
		long end = System.currentTimeMillis() + 20000;
		while (!collector.done) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return collector;
	}

	@Test
	public void recommendationHoldsBooksAndSeries() throws Exception {
		// The recommended category mixes item types: books first, and a BookSeries of type 2 at
		// index 3.
		BookCategory category = (BookCategory) run(new DocumentTask(null)).result;
		assertEquals("为您推荐", category.name);
		assertEquals(4, category.books.size());
		BookInfo first = (BookInfo) category.books.get(0);
		assertEquals("红楼梦", first.getTitle());
		assertEquals("http://mc.bookstore.example/books/11000001.epub", first.getBookPath());
		BookSeries series = (BookSeries) category.books.get(3);
		assertEquals(2, series.getType());
		assertEquals("四大名著", series.getTitle());
		assertEquals(1, series.id);
	}

	@Test
	public void hotCategoriesArriveOneByOne() throws Exception {
		// Each hot category arrives as its own progress item, and the result is only Boolean.TRUE.
		Collector c = run(new DocumentListTask(null));
		assertEquals(Boolean.TRUE, c.result);
		assertEquals(2, c.progress.size());
		BookCategory hot = (BookCategory) c.progress.get(0);
		assertEquals(1, hot.cataId);
		assertEquals(3, hot.books.size());
	}

	@Test
	public void searchPagesThroughTheStoresBooks() throws Exception {
		// The search format gets the argument "1", then the keyword and page 1 are appended. For
		// these two cases getThird follows the requested page: 1 here and 2 on the category page
		// below, while each page's books come as progress.
		String url = String.format(BookApiUrls.epubBookSearchUrl, "1") + String.format(BookApiUrls.keywordPageParams, "鲁迅", 1);
		Collector c = run(new BookListTask(null), url);
		CounterInfo counter = (CounterInfo) c.result;
		assertEquals(1, counter.getSecond());
		assertEquals(1, counter.getThird());
		assertEquals(2, c.progress.size());
		assertEquals("呐喊", ((BookInfo) c.progress.get(0)).getTitle());

		String page2 = String.format(BookApiUrls.epubBookCateSearchUrl, "1") + String.format(BookApiUrls.categoryPageParams, "古典文学", 2);
		c = run(new BookListTask(null), page2);
		assertEquals(2, ((CounterInfo) c.result).getThird());
		assertEquals(1, c.progress.size());
		assertEquals("三国演义", ((BookInfo) c.progress.get(0)).getTitle());
	}

	@Test
	public void libraryCatalogsAreCounted() throws Exception {
		// The result is the number of catalogues, 2, and each catalogue is also sent as progress.
		Collector c = run(new RssCatalogCountTask(null), OpdsLibraryDefaults.firstLibraryUrl);
		assertEquals(2, c.result);
		assertEquals("现代文学", ((RssCataInfo) c.progress.get(1)).getName());
	}

	@Test
	public void opdsCatalogueListsFoldersAndBooksWithNextPage() throws Exception {
		// One feed object serves both runs, so getSearchUrl and getSelfLink reflect whichever feed
		// the last task read.
		HttpOpdsFeed feed = new HttpOpdsFeed();
		CatalogEntriesTask task = new CatalogEntriesTask(RuntimeEnvironment.getApplication());
		task.setReader(feed);
		Collector c = run(task, "http://mc.bookstore.example/opds/root.xml");
		// Progress items are maps, keyed "dir" for a folder entry and "data" for a book. The
		// folder's alternate link is the URL that the second run opens.
		assertEquals(3, c.progress.size());
		@SuppressWarnings("unchecked")
		OpdsEntry dir = ((Map<String, OpdsEntry>) c.progress.get(1)).get("dir");
		assertEquals("现代文学", dir.getId());
		assertNotNull(feed.getSearchUrl());

		task = new CatalogEntriesTask(RuntimeEnvironment.getApplication());
		task.setReader(feed);
		c = run(task, dir.getAlternateLink().getHref());
		assertEquals(3, c.progress.size());
		@SuppressWarnings("unchecked")
		OpdsEntry book = ((Map<String, OpdsEntry>) c.progress.get(0)).get("data");
		assertEquals("呐喊", book.getId());
		assertEquals("鲁迅", book.getAuthor());
		assertTrue(book.getAlternateLink().getHref().endsWith("11000005.epub"));
		// Read after the second run, the self link ends with page=2.
		assertTrue(feed.getSelfLink().getHref().endsWith("page=2"));
	}

	@Test
	public void newLibraryIsProbedForItsSearchTemplate() throws Exception {
		// Each probe gets a new task and feed. The root's template keeps {searchTerms} as it is,
		// and a category URL with name=none gives a null result.
		LibraryInfoTask task = new LibraryInfoTask(RuntimeEnvironment.getApplication());
		task.setReader(new HttpOpdsFeed());
		OpdsLibraryInfo info = (OpdsLibraryInfo) run(task, "http://mc.bookstore.example/opds/root.xml").result;
		assertEquals("http://mc.bookstore.example/opds/category.xml?q={searchTerms}", info.getSearchUrl());

		task = new LibraryInfoTask(RuntimeEnvironment.getApplication());
		task.setReader(new HttpOpdsFeed());
		assertNull(run(task, "http://mc.bookstore.example/opds/category.xml?name=none").result);
	}

	@Test
	public void defaultLibrariesAreStoredOnceAndKnownById() {
		LibraryDao dao = new LibraryDao(RuntimeEnvironment.getApplication());
		// Inserting twice still leaves three rows, so existing defaults are skipped. Each uuid is
		// ImageDownloader.keyOf of the library's URL.
		OpdsLibraryDefaults.insertDefaultLibraries(RuntimeEnvironment.getApplication(), dao);
		OpdsLibraryDefaults.insertDefaultLibraries(RuntimeEnvironment.getApplication(), dao);
		List<OpdsLibraryInfo> libraries = dao.getAllLibraries();
		assertEquals(3, libraries.size());
		OpdsLibraryInfo second = dao.getLibraryByUuid(com.elnoren.util.ImageDownloader.keyOf(OpdsLibraryDefaults.secondLibraryUrl));
		assertEquals("书香歌德", second.getTitle());

		Parcel parcel = Parcel.obtain();
		second.writeToParcel(parcel, 0);
		// Rewinding to 0 after writing lets createFromParcel read from the start. The copy still
		// maps to library id 2, while an unknown URL maps to -1.
		parcel.setDataPosition(0);
		OpdsLibraryInfo passed = OpdsLibraryInfo.CREATOR.createFromParcel(parcel);
		assertEquals(2, OpdsLibraryDefaults.libraryIdOf(passed));
		assertEquals(-1, OpdsLibraryDefaults.libraryIdOf(new OpdsLibraryInfo("x", "", "http://other.example/", "k", null, 0)));
		assertTrue(dao.deleteLibrary(second.getUuid()));
		assertFalse(dao.isLibraryExist(second.getUuid()));
	}

	@Test
	public void opdsLoginIsSavedThenUpdated() {
		LoginInfoDao dao = new LoginInfoDao(RuntimeEnvironment.getApplication());
		OpdsLoginInfo login = new OpdsLoginInfo();
		login.setUuid("lib-1");
		login.setMain("http://opds.school.example/catalog");
		login.setUsername("reader");
		login.setPassword("old");
		assertTrue(dao.saveLoginInfo(login));
		login.setPassword("new");
		// A second save with the same uuid updates the row instead of adding one: still one row,
		// and the new password.
		assertTrue(dao.saveLoginInfo(login));
		assertEquals(1, dao.getAllLoginInfos().size());
		assertEquals("new", dao.getLoginInfoByUuid("lib-1").getPassword());
	}

	@Test
	public void sharedBookJsonOpensOrIsRejected() {
		// bookCover is read through getCover, and input that cannot be parsed gives null instead
		// of an exception.
		BookInfo book = BookInfo.fromJson("{\"title\":\"边城\",\"author\":\"沈从文\",\"bookCover\":\"http://c/1.jpg\"}");
		assertEquals("沈从文", book.getAuthor());
		assertEquals("http://c/1.jpg", book.getCover());
		assertNull(BookInfo.fromJson("not json"));
	}
}
