/*
 * Robolectric tests of the upload screens: FileUploadActivity's paged upload history, the storage
 * scan that leads to UplaodScanResultActivity, and FileUploadFormActivity's send and title check.
 * setUp clears three database singletons and starts a StubServer on ports 80 and 8181, which keeps
 * its upload rows in MessagesEndpoints.current.uploads. tearDown stops every upload task before
 * the server stops. openUploads builds the history screen for one type and waits until its loading
 * flag drops. scan chains the upload button, the popup's scan button and the result screen the
 * scan starts.
 */
package com.gartetor.upload;

import static com.elnoren.video.player.VideoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.bookshelf.BookShelf;
import com.elnoren.bookshelf.BookShelfDelegate;
import com.elnoren.bookshelf.BookShelfManager;
import com.elnoren.bookshelf.dao.ShelfProvider;
import com.elnoren.bookshelf.dao.ShelfUris;
import com.elnoren.core.CoreApplication;
import com.elnoren.core.app.CoreEnvironment;
import com.elnoren.dao.ShelfDatabase;
import com.elnoren.upload.UploadManager;
import com.elnoren.upload.cache.CacheDatabase;
import com.elnoren.upload.cache.UploadFileDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.upload.service.UploadService;
import com.elnoren.util.AppConstants;
import com.elnoren.video.player.VideoTestSupport.Condition;
import com.gartetor.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MessagesEndpoints;
import stubs.server.StubServer;

/** The upload screens: opened from the shelf's add-book menu, the scan of the device's folders, the form's upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class FileUploadTest {

	private StubServer server;
	private Application app;
	private Intent uploadIntent;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		// Each class keeps a static instance field. Clearing it makes the next getInstance open a
		// database inside this test's application.
		for (Class<?> c : new Class<?>[] { UploadFileDao.class, CacheDatabase.class, ShelfDatabase.class }) {
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		server = new StubServer();
		// Ports 80 and 8181 here, rather than the StubServer.PORTS set the other tests use.
		server.start("127.0.0.1", 80, 8181);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Any upload task still running is stopped first, so none keeps sending to the server
		// being shut down.
		UploadManager.stopAllTasks();
		server.stop();
	}

	/**
	 * Creates dir if needed and writes a file of size zero bytes; a later upload reports that
	 * length as its size, for example 3000.
	 */
	private static File file(File dir, String name, int size) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	/**
	 * loading is the screen's flag for a history request in flight. Once it is false, the first
	 * page has been applied to uploadRecords.
	 */
	private FileUploadActivity openUploads(int type) throws Exception {
		final FileUploadActivity activity = Robolectric.buildActivity(FileUploadActivity.class,
				new Intent(app, FileUploadActivity.class).putExtra("uploadType", type)).setup().get();
		waitFor(new Condition() {
			public boolean done() {
				return !activity.loading;
			}
		});
		return activity;
	}

	/**
	 * The adapter's items are UploadFileInfo objects, and their titles are what the list shows.
	 */
	private static String title(ListView list, int position) {
		return ((UploadFileInfo) list.getAdapter().getItem(position)).getTitle();
	}

	@Test
	public void shelfMenuOpensTheUploadScreenListingTheServersHistory() throws Exception {
		// The app folder, the core environment and the shelf's content provider are all prepared
		// before BookShelf is built.
		AppConstants.appDir = new File(app.getFilesDir(), "reader");
		CoreEnvironment.init();
		Robolectric.setupContentProvider(ShelfProvider.class, ShelfUris.AUTHORITY);
		// the host application's side: openFileUpload as AccountInfoProvider does it
		BookShelfManager.getInstance().setAccountInfoProvider((BookShelfDelegate) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { BookShelfDelegate.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only openFileUpload is acted on. Its second argument, an intent, is
						// retargeted at FileUploadActivity with the given context and kept for the
						// test.
						if (method.getName().equals("openFileUpload")) {
							uploadIntent = ((Intent) args[1]).setClass((Context) args[0], FileUploadActivity.class);
						}
						// Every other call gets a neutral answer: false for boolean results, -1
						// for int results and null otherwise.
						return method.getReturnType() == boolean.class ? false
								: method.getReturnType() == int.class ? (Object) (-1) : null;
					}
				}));
		BookShelf shelf = Robolectric.buildActivity(BookShelf.class, new Intent().putExtra("title", "我的书架")).setup()
				.get();
		shelf.findViewById(com.elnoren.bookshelf.R.id.ivAddBook).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(com.elnoren.bookshelf.R.id.btnUploadBook).performClick();
		// Choosing upload dismisses the add-book popup.
		assertFalse(menu.isShowing());

		// The captured intent is built into the real activity, so whatever extras the shelf put in
		// it reach the screen.
		final FileUploadActivity activity = Robolectric.buildActivity(FileUploadActivity.class, uploadIntent).setup().get();
		waitFor(new Condition() {
			public boolean done() {
				return !activity.loading;
			}
		});
		ListView list = (ListView) activity.findViewById(R.id.lvUploadRecords);
		// The stub server's history holds two records, listed in the order checked below, with no
		// further page.
		assertEquals(2, activity.uploadRecords.size());
		assertEquals("唐诗三百首", title(list, 0));
		assertEquals("论语译注", title(list, 1));
		assertFalse(activity.hasMore);
	}

	@Test
	public void historyLoadsTheNextPageAtTheEndOfTheListAndStopsAtTheLast() throws Exception {
		// Ten extra rows with rising inserttime values make the history longer than one page: with
		// the two already stored, there are 12.
		for (int i = 1; i <= 10; i++) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("restype", "1");
			row.put("showname", "书" + i);
			row.put("author", "");
			row.put("inserttime", String.valueOf(1700001000000L + i));
			MessagesEndpoints.current.uploads.add(row);
		}
		final FileUploadActivity activity = openUploads(UploadFileInfo.TYPE_BOOK);
		assertEquals(10, activity.uploadRecords.size());
		assertTrue(activity.hasMore);
		// First visible 0 plus 11 visible equals the total of 11, so the end of the list is in
		// view and the next page should load.
		activity.onScroll(activity.recordList, 0, 11, 11);
		waitFor(new Condition() {
			public boolean done() {
				return !activity.loading;
			}
		});
		// The second page adds the remaining two rows (10 + 2 = 12); the last is one of the stub's
		// own records, and hasMore turns false.
		assertEquals(12, activity.uploadRecords.size());
		assertEquals("论语译注", activity.uploadRecords.get(11).getTitle());
		assertFalse(activity.hasMore);
	}

	/** Opens the upload screen of a type, scans the device's storage and opens the result list the scan starts. */
	private UplaodScanResultActivity scan(int type) throws Exception {
		FileUploadActivity uploads = openUploads(type);
		uploads.findViewById(R.id.btn_Upload).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// The scan button sits in the popup that the upload button opens.
		popup.getContentView().findViewById(com.elnoren.bookshelf.R.id.btnStartScan).performClick();
		final org.robolectric.shadows.ShadowActivity shadow = shadowOf(uploads);
		final Intent[] started = new Intent[1];
		// The scan runs asynchronously, so the test polls for the intent that opens the result
		// screen. The intent is kept in an array because the anonymous class cannot assign a
		// local.
		waitFor(new Condition() {
			public boolean done() {
				started[0] = shadow.getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertNotNull(started[0]);
		assertFalse(popup.isShowing());
		return Robolectric.buildActivity(UplaodScanResultActivity.class, started[0]).setup().get();
	}

	/**
	 * Expects exactly one scanned entry, clicks it and returns the intent the click started, which
	 * opens the upload form.
	 */
	private static Intent clickFirst(Activity activity) {
		ListView list = (ListView) activity.findViewById(com.elnoren.bookshelf.R.id.lvScanFiles);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void scanListsTheFolderBookOrAudioWithTheirTitles() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		file(new File(root, "books"), "唐诗.txt", 100);
		File song = file(new File(root, "music"), "song01.mp3", 100);
		// The shadow retriever is told to return these title and artist tags for the song's path.
		ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "春江花月夜");
		ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "李明");

		// A book scan lists the text file by its name, and the form receives that name as its
		// title.
		UplaodScanResultActivity books = scan(UploadFileInfo.TYPE_BOOK);
		ListView list = (ListView) books.findViewById(com.elnoren.bookshelf.R.id.lvScanFiles);
		assertEquals("唐诗.txt", list.getAdapter().getItem(0));
		Intent form = clickFirst(books);
		assertEquals("唐诗.txt", form.getStringExtra("title"));

		// An audio scan must find only the mp3. Its form takes title and author from the metadata
		// tags, not from the file name.
		UplaodScanResultActivity audios = scan(UploadFileInfo.TYPE_AUDIO);
		form = clickFirst(audios);
		FileUploadFormActivity formActivity = Robolectric.buildActivity(FileUploadFormActivity.class, form).setup().get();
		assertEquals("春江花月夜", ((EditText) formActivity.findViewById(R.id.editFileTitle)).getText().toString());
		assertEquals("李明", ((EditText) formActivity.findViewById(R.id.editAutor)).getText().toString());
	}

	@Test
	public void formUploadIsStoredAndTheHistoryShowsIt() throws Exception {
		// Binding to UploadService is routed to an in-process instance, so the form's upload runs
		// within the test.
		UploadService service = Robolectric.setupService(UploadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
				service.onBind(null));
		final FileUploadActivity uploads = openUploads(UploadFileInfo.TYPE_BOOK);
		File book = file(app.getCacheDir(), "hlm.txt", 3000);
		FileUploadFormActivity form = Robolectric.buildActivity(FileUploadFormActivity.class,
				new Intent(app, FileUploadFormActivity.class).putExtra("title", "红楼梦").putExtra("path",
						book.getAbsolutePath())).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) form.findViewById(R.id.editAutor)).setText("曹雪芹");
		form.findViewById(R.id.btnStartUpload).performClick();
		waitFor(new Condition() {
			public boolean done() {
				// Three records are the two stored ones plus the new upload; loading being false
				// means the refresh after the upload has finished.
				return uploads.uploadRecords.size() == 3 && !uploads.loading;
			}
		});
		List<Map<String, String>> stored = MessagesEndpoints.current.uploads;
		assertEquals("红楼梦", stored.get(stored.size() - 1).get("showname"));
		assertEquals("曹雪芹", stored.get(stored.size() - 1).get("author"));
		// The stored size is the file's 3000 bytes, written as text.
		assertEquals("3000", stored.get(stored.size() - 1).get("size"));
		// The newest upload comes first in the history.
		assertEquals("红楼梦", uploads.uploadRecords.get(0).getTitle());
	}

	@Test
	public void formWithoutTitleIsRefused() throws Exception {
		// A title of one space must count as no title.
		FileUploadFormActivity form = Robolectric.buildActivity(FileUploadFormActivity.class,
				new Intent(app, FileUploadFormActivity.class).putExtra("title", " ").putExtra("path", "/sdcard/a.txt"))
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.btnStartUpload).performClick();
		assertEquals("请输入书名", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(null, shadowOf(form).getNextStartedActivity());
		// No book-type row appears in the local upload DAO, so nothing was queued.
		assertEquals(0, UploadFileDao.getInstance(app).queryByType(UploadFileInfo.TYPE_BOOK).size());
	}
}
