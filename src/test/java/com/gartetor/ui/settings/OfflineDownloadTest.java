/*
 * Robolectric test of RssDownloadActivity, the offline download screen, with one channel saved and
 * marked for offline reading. setUp resets the database singletons and starts a StubServer. It
 * then saves credentials and a collection for school 1001 through CollectionDao, and routes the
 * binding of RssDownloadService to an in-process instance. The test opens the offline settings
 * from the action button and waits until the screen marks itself finishing. It then checks that
 * the single channel is listed with download state 100 and a 1/1 progress label.
 */
package com.gartetor.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.BaseApplication;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssDatabaseManager;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.RssDownloadCollectionsInfo;
import com.gartetor.logic.RssDownloadService;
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
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stubs.server.StubServer;

/** Settings' offline download screen: the channel marked for reading offline is listed and downloaded with its progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OfflineDownloadTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Static singletons are cleared by reflection, so the DAO opens a database inside this
		// test's application rather than reusing an earlier test's. RssSiteDb keeps its field
		// under the plural name.
		for (Class<?> c : new Class<?>[] { CollectionDao.class, RssDatabaseManager.class, RssSiteDb.class }) {
			Field field = c.getDeclaredField(c == RssSiteDb.class ? "instances" : "instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		Application app = RuntimeEnvironment.getApplication();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		UserPrefs.saveCredentials(app, "2012001", "123456");
		UserPrefs.setSchoolId(app, 1001);
		RssCollectionsInfo info = new RssCollectionsInfo();
		info.setSiteId("c-tech");
		info.setSiteName("科技前沿");
		info.setSchoolId(1001);
		info.setOwner("2012001");
		info.setResourceType(5);
		// The collection's school and owner match the saved credentials and school id; the same
		// three values are the key setReadOffline takes.
		CollectionDao dao = CollectionDao.getInstance(app);
		// Both calls report success as a boolean; false would mean the row was not stored or not
		// marked.
		assertTrue(dao.saveCollection(info));
		assertTrue(dao.setReadOffline(1001, "2012001", "c-tech"));
		// The activity's bindService receives this service's binder, so the screen connects to a
		// live service without a separate process.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RssDownloadService.class),
				Robolectric.setupService(RssDownloadService.class).onBind(null));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void markedChannelIsListedWithItsProgress() throws Exception {
		RssDownloadActivity activity = Robolectric.buildActivity(RssDownloadActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_downLoadList);
		// while it downloads, the button under the list opens the offline settings
		VideoTestSupport.tap(activity.findViewById(R.id.btnAction));
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(RssDownloadSettingsActivity.class.getName(), settings.getComponent().getClassName());
		long end = System.currentTimeMillis() + 20000;
		// The screen marking itself finishing is the signal awaited, for up to twenty seconds,
		// before the list is read.
		while (!activity.isFinishing()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		// The list must hold exactly the one marked channel, at state 100 with one of one done.
		assertEquals(1, list.getAdapter().getCount());
		RssDownloadCollectionsInfo item = (RssDownloadCollectionsInfo) list.getAdapter().getItem(0);
		assertEquals(100, item.getDownloadState());
		assertEquals("1/1", ((TextView) activity.findViewById(R.id.tv_downingProcess)).getText().toString());
	}
}
