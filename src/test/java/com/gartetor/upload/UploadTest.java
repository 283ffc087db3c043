/*
 * Runs book uploads end to end against a stub server started for each test. A bound
 * BookUploadClient hands a record to the upload service, and the record leaves UploadFileDao once
 * the server has taken the file. Setup resets the singletons behind the DAO so every test starts
 * with a new database, and it registers a real UploadService binder so the client's bindService
 * reaches it. Each test polls with waitFor until the record is gone, a listener fires or a result
 * arrives, then checks the entries the server stored in MessagesEndpoints.current.uploads.
 */
package com.gartetor.upload;

import static com.elnoren.video.player.VideoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.elnoren.download.ResourceCopyThread;
import com.elnoren.upload.UploadManager;
import com.elnoren.upload.cache.CacheDatabase;
import com.elnoren.upload.cache.UploadFileDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.upload.service.UploadService;
import com.elnoren.video.player.VideoTestSupport;
import com.elnoren.video.player.VideoTestSupport.Condition;
import com.gartetor.ApiUrls;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.upload.book.BookUploadClient;
import com.gartetor.upload.book.UploadActions;
import com.gartetor.upload.service.UploadServiceManager;
import com.belvoro.R;
import com.gartetor.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.MessagesEndpoints;
import stubs.server.StubServer;

/** Book uploads (the form's BookUploadClient, the upload service, the history the upload screen loads), the detail screen, and web-app proxy uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadTest {

	private StubServer server;
	private Application app;
	/**
	 * Shared by the client, which writes records, and the assertions, which read them.
	 */
	private UploadFileDao dao;

	@Before
	public void setUp() throws Exception {
		// Set before the DAO and the service are created, so every path that reads the static
		// device id sees the same value.
		BaseApplication.uniqueId = "robolectric-device";
		// Both classes keep a static field named instance. Nulling it by reflection makes
		// getInstance below build a new object on this test's Application, not reuse the previous
		// test's.
		for (Class<?> c : new Class<?>[] { UploadFileDao.class, CacheDatabase.class }) {
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		server = new StubServer();
		// Started before the DAO and the service exist, so it is already listening when the first
		// request is sent.
		server.start("127.0.0.1", 80, 8181);
		app = RuntimeEnvironment.getApplication();
		dao = UploadFileDao.getInstance(app);
		UploadService service = Robolectric.setupService(UploadService.class);
		// Robolectric does not start services for bindService by itself. Registering this
		// service's binder under its ComponentName lets the client's bind call connect to it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
				service.onBind(null));
	}

	@After
	public void tearDown() {
		// Upload tasks are stopped before the server, so a test that fails mid-upload leaves no
		// task sending to a closed server during the next test.
		UploadManager.stopAllTasks();
		server.stop();
	}

	/**
	 * Writes size zero bytes into the cache directory. With size 0 the file is empty, which
	 * refusedUploadKeepsItsRecord depends on.
	 */
	private File file(String name, int size) throws Exception {
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	/** The record FileUploadFormActivity.submitUpload builds. */
	private UploadFileInfo info(String title, File file) {
		UploadFileInfo info = new UploadFileInfo();
		info.setUploadUrl(ApiUrls.customUploadUrl);
		info.setTitle(title);
		info.setAuthor("曹雪芹");
		info.setSummary("");
		info.setSource("");
		info.setType(UploadFileInfo.TYPE_BOOK);
		info.setFilePath(file.getAbsolutePath());
		// The id is derived from the path, so each file name used here gets its own DAO key. The
		// DAO and UploadManager both look records up by this id.
		info.setId(String.valueOf(Math.abs(file.getAbsolutePath().hashCode())));
		return info;
	}

	/** The server's newest upload. */
	private static Map<String, String> last() {
		// Reads the tail of the server's list, so it is called only after an upload has finished.
		List<Map<String, String>> uploads = MessagesEndpoints.current.uploads;
		return uploads.get(uploads.size() - 1);
	}

	private BookUploadClient boundClient() {
		BookUploadClient client = new BookUploadClient();
		client.bind(app);
		// Runs the pending main-looper work so the service connection from bind is delivered
		// before any startUpload call.
		shadowOf(Looper.getMainLooper()).idle();
		return client;
	}

	@Test
	public void uploadedBookIsStoredAndListedInTheHistory() throws Exception {
		final UploadFileInfo info = info("红楼梦", file("hlm.epub", 30000));
		boundClient().startUpload(dao, info, null);
		waitFor(new Condition() {
			public boolean done() {
				// The record leaves the DAO once the upload completes, so its absence is the
				// completion signal.
				return !dao.hasUid(info.getId());
			}
		});
		Map<String, String> stored = last();
		assertEquals("红楼梦", stored.get("showname"));
		assertEquals("曹雪芹", stored.get("author"));
		// The stored size is the byte count written by file(), 30000 here.
		assertEquals("30000", stored.get("size"));
		assertEquals(UploadActions.ACTION_UPLOAD_CHANGED, shadowOf(app).getBroadcastIntents().get(0).getAction());

		final List<UploadFileInfo> history = new ArrayList<UploadFileInfo>();
		final Object[] result = new Object[1];
		// Loads page 1 of the book history. Each entry arrives through onUpdateProgress, and the
		// non-null result in onPostExecute marks the end.
		new com.gartetor.logic.UploadTask(new EmptyTaskListener() {
			public void onUpdateProgress(Object progress) {
				history.add((UploadFileInfo) progress);
			}

			public void onPostExecute(Object r) {
				result[0] = r;
			}
		}).execute(String.format(ApiUrls.uploadHistoryUrl, UploadFileInfo.TYPE_BOOK, 1));
		waitFor(new Condition() {
			public boolean done() {
				return result[0] != null;
			}
		});
		assertEquals(3, history.size());
		// The book just uploaded is listed first.
		assertEquals("红楼梦", history.get(0).getTitle());
	}

	@Test
	public void uploadsRunOneAtATime() throws Exception {
		final UploadFileInfo first = info("三国演义", file("sgyy.epub", 20000));
		final UploadFileInfo second = info("水浒传", file("shz.epub", 20000));
		final List<String> events = new ArrayList<String>();
		ResourceCopyThread listener = new ResourceCopyThread() {
			public void onWaiting(String id) {
				events.add("wait " + id);
			}

			public void onCompleted(String id) {
				events.add("done " + id);
			}
		};
		BookUploadClient client = boundClient();
		client.startUpload(dao, first, listener);
		// This second start comes while the first upload is still running.
		client.startUpload(dao, second, listener);
		// The second upload is queued, and reported as waiting at once rather than started.
		assertTrue(UploadManager.isWaiting(second.getId()));
		waitFor(new Condition() {
			public boolean done() {
				return !dao.hasUid(second.getId());
			}
		});
		// The waiting event for the second book comes before either completion, and the first book
		// completes before the second.
		assertEquals("wait " + second.getId(), events.get(0));
		assertEquals("done " + first.getId(), events.get(1));
		assertEquals("done " + second.getId(), events.get(2));
		assertEquals(5, MessagesEndpoints.current.uploads.size());
	}

	@Test
	public void refusedUploadKeepsItsRecord() throws Exception {
		final UploadFileInfo info = info("空文件", file("empty.txt", 0));
		final boolean[] failed = new boolean[1];
		boundClient().startUpload(dao, info, new ResourceCopyThread() {
			public void onError(String id, Throwable t) {
				failed[0] = true;
			}
		});
		waitFor(new Condition() {
			public boolean done() {
				return failed[0];
			}
		});
		assertTrue(failed[0]);
		// After an error the record stays in the DAO, and the server's list gains no entry for it.
		assertTrue(dao.hasUid(info.getId()));
		assertEquals(3, MessagesEndpoints.current.uploads.size());
	}

	@Test
	public void detailScreenCancelsAnUpload() throws Exception {
		UploadFileInfo info = info("西游记", file("xyj.epub", 10));
		// Saved directly without starting an upload, so the detail screen has exactly one pending
		// record to list.
		dao.save(info);
		ActivityController<FileUploadDetailActivity> controller = Robolectric.buildActivity(FileUploadDetailActivity.class,
				new Intent(app, FileUploadDetailActivity.class).putExtra("type", UploadFileInfo.TYPE_BOOK)).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.lvUpload);
		assertEquals(1, list.getAdapter().getCount());
		// List rows exist only after layout, so layOut must run before getChildAt(0).
		VideoTestSupport.layOut(controller.get());
		VideoTestSupport.tap(list.getChildAt(0).findViewById(R.id.btnCanceUpload));
		// Cancelling removes the record, and the screen is finishing afterwards.
		assertFalse(dao.hasUid(info.getId()));
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void proxyUploadHandsTheServerAnswerToTheWebApp() throws Exception {
		// The binder of this service is an UploadServiceManager, called directly here rather than
		// through bindService.
		UploadServiceManager manager = (UploadServiceManager) Robolectric
				.setupService(com.gartetor.upload.service.UploadService.class).onBind(null);
		Map<String, String> post = new HashMap<String, String>();
		post.put("restype", "2");
		post.put("title", "录音");
		Map<String, File> files = new HashMap<String, File>();
		files.put("files", file("voice.mp3", 5000));
		final String[] answer = new String[1];
		final long[] progress = new long[2];
		// The post map is sent as form fields and the file map under the key "files". Progress and
		// the server's raw answer come back through the listener.
		manager.upload("uuid-1", ApiUrls.customUploadUrl, post, files, null, new UploadListenerGroup() {
			public void onProgress(String id, long transferred, long total) {
				progress[0] = transferred;
				progress[1] = total;
			}

			public void onCompleted(String id, int statusCode, String responseString) {
				answer[0] = id + " " + statusCode + " " + responseString;
			}
		});
		waitFor(new Condition() {
			public boolean done() {
				return answer[0] != null;
			}
		});
		assertEquals("uuid-1 200 {\"result\":1}", answer[0]);
		// At the end the last progress report's transferred count equals its total.
		assertEquals(progress[1], progress[0]);
		// The "title" post field is what the server stores as showname.
		assertEquals("录音", last().get("showname"));
		assertNotNull(last().get("inserttime"));
	}
}
