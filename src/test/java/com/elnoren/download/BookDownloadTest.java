/*
 * Robolectric tests of book downloads started through BookDownloadProvider, served over HTTP by
 * StubServer on 127.0.0.1. setUp resets the shelf database, points the book root at the test files
 * dir, creates DownloadService and registers its binder so provider.bind connects to this
 * instance. Tests wait on an Events listener or poll the shelf row. They cover a mobile-network
 * confirmation round trip, a store-to-shelf-to-reader flow, and the failed, resumed and
 * already-present cases, checking file contents and the row's completed flag (0 pending, 1 done, 2
 * failed).
 */
package com.elnoren.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvoro.R;
import com.belvoro.lanxi.reader.ReaderEx;
import com.belvoro.lanxi.reader.ReaderExTest;
import com.elnoren.bookshelf.BookShelf;
import com.elnoren.bookshelf.BookView;
import com.elnoren.dao.ShelfDatabase;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.book.BookDownloadProvider;
import com.elnoren.download.config.DownloadDefaults;
import com.elnoren.download.service.DownloadService;
import com.elnoren.util.AppConstants;
import com.elnoren.util.BookCoverFiles;
import com.elnoren.util.BookFileIntents;
import com.elnoren.util.EpubParser;
import com.gartetor.bookstore.ui.BookStoreActivity;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.upload.book.AlertDialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

/** Book downloads as the shelf starts them: BookDownloadProvider bound to DownloadService, files from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BookDownloadTest {

	/**
	 * Download address prefix; book() appends the ssid, so each ssid asks the server for a
	 * different file.
	 */
	private static final String URL = "http://127.0.0.1/shelf/books/download.jspx?ssid=";

	private StubServer server;
	private Application app;
	private DownloadService service;
	private BookDownloadProvider provider;
	private SqliteShelfDao shelfDao;

	/** Counts the events a caller's listener sees. */
	static class Events extends BaseDownloadListener {
		final CountDownLatch done = new CountDownLatch(1);
		Throwable error;

		@Override
		public void onComplete(String id) {
			done.countDown();
		}

		@Override
		public void onError(String id, Throwable e) {
			error = e;
			done.countDown();
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		Field field = ShelfDatabase.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
		app = RuntimeEnvironment.getApplication();
		AppConstants.BOOK_ROOT_DIR = new File(app.getFilesDir(), "books");
		shelfDao = new SqliteShelfDao(app);
		service = Robolectric.buildService(DownloadService.class).create().get();
		// Robolectric does not run bindService on its own; this mapping hands the binder of the
		// service built above to any bind for DownloadService.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(null));
		provider = new BookDownloadProvider();
		provider.bind(app);
		// The service connection callback is posted to the main looper, so the provider is ready
		// only after idling it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(provider.isReady());
	}

	@After
	public void tearDown() {
		// Two tests lower the static log level to 0; restoring 1 here keeps that from leaking into
		// later tests.
		DownloadDefaults.LOG_LEVEL = 1;
		server.stop();
	}

	private static Book book(String ssid) {
		Book book = new Book();
		book.ssid = ssid;
		book.title = "静夜思";
		book.bookType = 4;
		book.pdzUrl = URL + ssid;
		return book;
	}

	@Test
	public void downloadOnMobileNetworkWaitsForTheUserThenCompletesOnTheShelf() throws Exception {
		Book book = book("10002");
		Events events = new Events();
		provider.startBookDownload(book, shelfDao, events);

		Intent alert = null;
		// Polls for up to 200 × 20 ms = 4 s, because the confirmation activity is started from the
		// download's background work.
		for (int i = 0; i < 200 && alert == null; i++) {
			Thread.sleep(20);
			alert = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());
		assertTrue(alert.getStringExtra("msg").contains("静夜思"));
		// Before the user answers, the book is already on the shelf with completed 0.
		assertTrue(shelfDao.isExist("10002"));
		assertEquals(0, shelfDao.get("10002", SqliteShelfDao.BOOK_INFO_MAPPER).completed);

		Robolectric.buildActivity(AlertDialogActivity.class, alert).create();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent answer = shadowOf(app).getNextStartedService();
		// Skips recorded service starts until the one carrying an id extra, which is the dialog's
		// answer.
		while (!answer.hasExtra("id")) {
			answer = shadowOf(app).getNextStartedService();
		}
		assertTrue(answer.getBooleanExtra("confirm", false));
		// The answer was only recorded as a started service, so the test delivers it to the
		// service instance itself.
		service.onStartCommand(answer, 0, 1);

		assertTrue(events.done.await(10, TimeUnit.SECONDS));
		File file = BookFileIntents.getBookFile(book);
		// The downloaded file holds exactly the text the server serves for 10002, and the row
		// moves to completed 1.
		assertEquals("床前明月光，疑是地上霜。举头望明月，低头思故乡。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals(1, shelfDao.get("10002", SqliteShelfDao.BOOK_INFO_MAPPER).completed);
	}

	@Test
	public void bookFromTheStoreLandsWithItsFileAndCoverOnTheShelf() throws Exception {
		DownloadDefaults.LOG_LEVEL = 0;
		BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class).setup().get();
		ListView list = (ListView) store.findViewById(R.id.lvBooks);
		// Idles the main looper and sleeps for up to 500 × 20 ms until the store list has loaded
		// entries from the server.
		for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		list.performItemClick(null, 0, 0);
		OpdsBookDetailActivity detail = Robolectric.buildActivity(OpdsBookDetailActivity.class,
				shadowOf(store).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.btnDownload).performClick();

		Book book = null;
		// Waits up to 10 s for both the finished row for 11000001 and its cover file, since they
		// can appear at different times.
		for (int i = 0; i < 500 && (book == null || book.completed != 1 || !BookCoverFiles.getCoverFile(book).exists()); i++) {
			Thread.sleep(20);
			book = shelfDao.get("11000001", SqliteShelfDao.BOOK_INFO_MAPPER);
		}
		assertEquals(1, book.completed);
		assertEquals("红楼梦", EpubParser.getInstance(app).getBookInfo(BookFileIntents.getBookFile(book).getPath(), null).title);
		shadowOf(Looper.getMainLooper()).idle();
		BookShelf shelf = Robolectric.buildActivity(BookShelf.class, new Intent().putExtra("title", "我的书架")).setup().get();
		AdapterView<?> grid = (AdapterView<?>) shelf.findViewById(R.id.bookshelf);
		BookView view = (BookView) grid.getAdapter().getView(0, null, grid);
		assertEquals("红楼梦", view.getText().toString());
		// Index 1 of the compound drawables is the top drawable, where the shelf item shows the
		// cover.
		assertNotNull(view.getCompoundDrawables()[1]);
		// tapped, it opens in the reader at page 1 and turns a page
		view.performClick();
		// The shelf opens the reader with startActivityForResult, so the intent comes from the
		// recorded for-result start.
		ReaderEx reader = Robolectric.buildActivity(ReaderEx.class, shadowOf(shelf).getNextStartedActivityForResult().intent).setup().get();
		ReaderExTest.awaitPage(reader, 1);
		ReaderExTest.turnPage(reader);
		ReaderExTest.awaitPage(reader, 2);
	}

	@Test
	public void missingFileFailsPartialFileResumesPresentFileCounts() throws Exception {
		DownloadDefaults.LOG_LEVEL = 0;
		Events missing = new Events();
		provider.startBookDownload(book("99999"), shelfDao, missing);
		assertTrue(missing.done.await(10, TimeUnit.SECONDS));
		// A download that fails leaves the row at completed 2.
		assertEquals(2, shelfDao.get("99999", SqliteShelfDao.BOOK_INFO_MAPPER).completed);
		// tapping the failure notification opens the shelf
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The failure notification uses the ssid's hashCode as its id, and its tap intent resolves
		// to BookShelf.
		Intent tap = shadowOf(shadowOf(notifications).getNotification("99999".hashCode()).contentIntent).getSavedIntent();
		assertEquals(BookShelf.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);

		Book partial = book("10001");
		File file = BookFileIntents.getBookFile(partial);
		file.getParentFile().mkdirs();
		// Part of the book is written to the file's .temp sibling before starting, for the
		// download to continue from.
		FileOutputStream out = new FileOutputStream(file.getPath() + ".temp");
		out.write("春江潮水".getBytes(StandardCharsets.UTF_8));
		out.close();
		Events resumed = new Events();
		provider.startBookDownload(partial, shelfDao, resumed);
		assertTrue(resumed.done.await(10, TimeUnit.SECONDS));
		// The final file must begin with the full first line and the .temp file must be gone.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("春江潮水连海平"));
		assertFalse(new File(file.getPath() + ".temp").exists());

		// With the file already downloaded, setting the flag to 0 and starting again still ends in
		// completed 1.
		shelfDao.updateCompletedFlag("10001", 0);
		Events again = new Events();
		provider.startBookDownload(partial, shelfDao, again);
		assertTrue(again.done.await(10, TimeUnit.SECONDS));
		assertEquals(1, shelfDao.get("10001", SqliteShelfDao.BOOK_INFO_MAPPER).completed);
	}
}
