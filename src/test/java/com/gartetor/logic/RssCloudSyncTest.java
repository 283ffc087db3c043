/*
 * Tests the cloud subscription sync. Subscriptions are added and removed through the
 * RssCloudService binder and pushed to a stub server, and cloudNames reads the server's list back.
 * Each test logs in the way the login screen does; actions made before login or refused by the
 * server must not reach the cloud. syncAndWait counts onSyncFinish callbacks from the listener
 * registered in setUp, and it runs only one sync at a time.
 */
package com.gartetor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.gartetor.ApiUrls;
import com.gartetor.cache.ActionHistoryTable2;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssDatabaseManager;
import com.gartetor.cache.UserSettingDb;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCloudSubscriptionInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.contentcenter.ContentCenterResourceActivity;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** Cloud subscription sync of RssCloudService, as SubscriptionFragment and the content centre screens use its binder. */
@RunWith(RobolectricTestRunner.class)
public class RssCloudSyncTest {

	/**
	 * finished counts onSyncFinish calls. syncAndWait compares it with its value before each sync.
	 */
	private StubServer server;
	private Context context;
	private CloudServiceBinder binder;
	private int finished;

	@Before
	public void setUp() throws Exception {
		// These four singletons keep their databases in static instance fields, so they are
		// cleared to isolate each test.
		for (Class<?> c : new Class<?>[] { CollectionDao.class, ActionHistoryTable2.class, RssDatabaseManager.class, UserSettingDb.class }) {
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		context = RuntimeEnvironment.getApplication();
		// onBind(null) on a service built by Robolectric hands back the same binder the fragments
		// use, cast to its concrete type.
		binder = (CloudServiceBinder) Robolectric.setupService(RssCloudService.class).onBind(null);
		binder.addListener(new SyncListener() {
			public void onSyncStart() {
			}

			public void onSyncFinish() {
				finished++;
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The login request opens the server-side session; the saved credentials, school id 1001 and
	 * logged-in mode give the local account that later actions are filed under.
	 */
	private void logIn() {
		// the session the login screen opens (LoginThread), then the account it saves
		assertNotNull(HttpUtils.fetch(String.format(ApiUrls.userLoginUrl, 1, 1001, "2012001", "123456")));
		UserPrefs.saveCredentials(context, "2012001", "123456");
		UserPrefs.setSchoolId(context, 1001);
		UserPrefs.setMode(context, UserPrefs.MODE_LOGGED_IN);
	}

	/**
	 * Only a change in the finish counter counts, not its absolute value, so earlier syncs do not
	 * satisfy the wait. The main looper is drained on each pass so callbacks queued on it can run.
	 * The wait gives up after 20 seconds and then fails the assertion.
	 */
	private void syncAndWait() throws InterruptedException {
		int before = finished;
		binder.sync();
		long end = System.currentTimeMillis() + 20000;
		while (finished == before && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("sync finished", finished > before);
	}

	/**
	 * Asks the server for the user's subscriptions and returns their names in the server's order,
	 * so the assertions depend on that order.
	 */
	private List<String> cloudNames() {
		List<RssCloudSubscriptionInfo> list = new ArrayList<RssCloudSubscriptionInfo>();
		ServerResponseParser.parseSubscriptions(ApiUrls.showUserScribesUrl, list);
		List<String> names = new ArrayList<String>();
		for (RssCloudSubscriptionInfo info : list) {
			names.add(info.getName());
		}
		return names;
	}

	@Test
	public void subscriptionsReachTheCloudAndComeBackAsCollections() throws Exception {
		logIn();
		// With auto sync off, the test starts each upload itself through syncAndWait.
		binder.setAutoSync(false);
		// The two addHistory overloads take their arguments in different orders: one ends with the
		// type, the other with the name.
		binder.addHistory("-2", "n01", "人民日报", 2);
		binder.addHistory("7", "c-tech", 1, "科技前沿");
		syncAndWait();
		assertEquals("[人民日报, 科技前沿]", cloudNames().toString());
		// After the sync the newspaper also exists as a local collection for school 1001 and the
		// logged-in owner.
		assertEquals("人民日报", CollectionDao.getInstance(context).getCollection("n01", 1001, "2012001").getSiteName());

		// Removal follows the same path: the delete is recorded and then synced, and only the
		// remaining subscription is left on the server.
		binder.deleteHistory("n01", 2);
		syncAndWait();
		assertEquals("[科技前沿]", cloudNames().toString());
	}

	@Test
	public void actionsWaitForLoginAndForTheServerToAccept() throws Exception {
		// The action is added while logged out. After login the owner's action table holds none,
		// so it was never filed under that account.
		binder.addHistory("-2", "n01", "人民日报", 2);
		logIn();
		assertEquals(0, ActionHistoryTable2.getInstance(context).listByOwnerAndType("2012001", HistorySync.ACTION_TYPE_SCRIBE).size());

		binder.setAutoSync(false);
		binder.addHistory("-2", "missing", "无此报纸", 2);
		binder.addHistory("-2", "n02", "光明日报", 2);
		syncAndWait();
		// the refused action stays, and the later one waits behind it
		assertEquals(2, ActionHistoryTable2.getInstance(context).listByOwnerAndType("2012001", HistorySync.ACTION_TYPE_SCRIBE).size());
		// Nothing reached the cloud, and no local collection was made for the action queued behind
		// the refused one.
		assertTrue(cloudNames().isEmpty());
		assertNull(CollectionDao.getInstance(context).getCollection("n02", 1001, "2012001"));
	}

	@Test
	public void aContentCentreSubscriptionReachesTheCloud() throws Exception {
		logIn();
		// what the system does on the content centre's bindService
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context, RssCloudService.class), binder);
		ContentCenterResourceActivity center = Robolectric.buildActivity(ContentCenterResourceActivity.class).setup().get();
		// Draining the looper lets the bind connection deliver the binder to the activity before
		// it is used.
		shadowOf(Looper.getMainLooper()).idle();
		RssChannelInfo channel = new RssChannelInfo();
		channel.setUuid("c-tech");
		channel.setName("科技前沿");
		channel.setStatus(1);
		center.onResourceSubscribed("7", channel);
		// No sync counter is used here, so the server's list is polled until it matches.
		waitForCloud("[科技前沿]");
		center.onResourceUnsubscribed("7", channel);
		waitForCloud("[]");
	}

	/**
	 * Polls the server's names every 50 ms for up to 20 seconds. It then asserts once more, so a
	 * timeout fails with the last list seen.
	 */
	private void waitForCloud(String names) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!cloudNames().toString().equals(names) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(names, cloudNames().toString());
	}
}
