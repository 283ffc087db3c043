/*
 * Checks the offline download of channels marked for it. Two channels are saved as collections and
 * flagged for offline reading, and the download service's binder runs its controller until the
 * callback reports the end. The results are read from the binder's collection states, the
 * controller's counters and the article store of the channel that downloaded. Setup clears the
 * cached databases, starts the stub server, makes sure the image loader is ready, and logs in as
 * the owner that markOffline uses.
 */
package com.gartetor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssDatabaseManager;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.server.StubServer;

/** Offline download of the channels marked for it, as RssDownloadFragment drives RssDownloadService's binder. */
@RunWith(RobolectricTestRunner.class)
public class RssOfflineDownloadTest {

	private StubServer server;
	private Context context;
	private int finished;

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { CollectionDao.class, RssDatabaseManager.class, RssSiteDb.class }) {
			// RssSiteDb keeps its instances in a field named instances, one per site, unlike the
			// single instance field of the other classes.
			Field field = c.getDeclaredField(c == RssSiteDb.class ? "instances" : "instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		context = RuntimeEnvironment.getApplication();
		// the app's start leaves the image loader to its Application; the covers are saved through it
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
		// The school id and user here must match what markOffline stores, so that the flagged
		// collections belong to the logged-in account.
		UserPrefs.saveCredentials(context, "2012001", "123456");
		UserPrefs.setSchoolId(context, 1001);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * A channel must first be saved as a collection of resource type 5 and then flagged with
	 * setReadOffline; both calls must succeed before the service can find it.
	 */
	private void markOffline(String siteId) {
		CollectionDao dao = CollectionDao.getInstance(context);
		RssCollectionsInfo info = new RssCollectionsInfo();
		info.setSiteId(siteId);
		info.setSiteName(siteId);
		info.setSchoolId(1001);
		info.setOwner("2012001");
		info.setResourceType(5);
		assertTrue(dao.saveCollection(info));
		assertTrue(dao.setReadOffline(1001, "2012001", siteId));
	}

	@Test
	public void markedChannelsAreDownloadedOneAfterAnotherAndAnEmptyOneFails() throws Exception {
		// c-none is marked first. The assertions below expect the binder's collections in the same
		// order.
		markOffline("c-none");
		markOffline("c-tech");
		RssDownloadBinder binder = (RssDownloadBinder) Robolectric.setupService(RssDownloadService.class).onBind(null);
		binder.setCallback(new DownloadCallback() {
			public void onStart() {
			}

			public void onItemChanged(int index, String collectionName, int progress) {
			}

			public void onUpdate() {
			}

			public void onFinish() {
				finished++;
			}
		});
		// The binder starts the service side first. Then the controller's counters and state are
		// reset before it starts, so the counts reflect this run only.
		binder.startDownload();
		DownloadController downloader = binder.getDownloadTask();
		downloader.resetCounters();
		downloader.resetAll();
		downloader.startDownload();
		long end = System.currentTimeMillis() + 20000;
		// onFinish is the only signal the test waits for. The main looper is drained so callbacks
		// posted to it run, and the wait gives up after 20 seconds.
		while (finished == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertEquals(1, finished);
		assertFalse(downloader.isRunning());
		// Index 0 (c-none) is expected to end in state -2 and index 1 (c-tech) in state 100.
		assertEquals(-2, binder.getCollections().get(0).getDownloadState());
		assertEquals(100, binder.getCollections().get(1).getDownloadState());
		assertEquals(1, downloader.getDownloadedCount());
		assertEquals(100, downloader.getFailedCount());
		// The articles of the channel that downloaded are in its own RssSiteDb, complete with
		// their full text.
		RssSiteDb articles = RssSiteDb.getInstance(context, "c-tech");
		assertEquals(2, articles.getCount());
		assertTrue(articles.findById("r101").getArticle().contains("新的纠错方案"));
		assertTrue(articles.findById("r102").getArticle().contains("续航千里"));
	}
}
