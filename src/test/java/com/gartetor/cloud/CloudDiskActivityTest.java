/*
 * Drives the cloud disk screen against a local stub server. One test lists the open disks and runs
 * keyword searches that are kept in the search history; the other switches the user's own disk
 * open and closed and checks the server and the local settings table. Before each test the cloud
 * database singletons are cleared and the server is started. The shared cookie store is taken from
 * HttpUtils so a test can add a session cookie, and tearDown empties it again.
 */
package com.gartetor.cloud;

import static com.elnoren.video.player.VideoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvoro.R;
import com.elnoren.video.player.VideoTestSupport.Condition;
import com.gartetor.bookstore.BookApiUrls;
import com.gartetor.cloud.cache.DatabaseManager;
import com.gartetor.cloud.cache.SearchHistoryDao;
import com.gartetor.cloud.cache.SettingsDao;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.HttpUtils;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.server.StubServer;

/** The cloud disk the home grid's cloud tile opens, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskActivityTest {

	private StubServer server;
	private BasicCookieStore cookies;

	@Before
	public void setUp() throws Exception {
		// The instance fields of these three classes are set to null by reflection, so each test
		// builds its database objects anew instead of reusing the previous test's.
		for (Class<?> c : new Class<?>[] { DatabaseManager.class, SettingsDao.class, SearchHistoryDao.class }) {
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		// The cookie store is a static field of HttpUtils and lasts across tests. The test keeps a
		// reference so it can add a session cookie and clear it in tearDown.
		Field store = HttpUtils.class.getDeclaredField("cookieStore");
		store.setAccessible(true);
		cookies = (BasicCookieStore) store.get(null);
	}

	@After
	public void tearDown() {
		cookies.clear();
		server.stop();
	}

	/**
	 * Builds the activity through its whole start-up, then waits until the disk list has arrived
	 * from the server, since rows is filled asynchronously.
	 */
	static CloudDiskActivity open() throws Exception {
		final CloudDiskActivity activity = Robolectric.buildActivity(CloudDiskActivity.class).setup().get();
		waitFor(new Condition() {
			public boolean done() {
				return !activity.rows.isEmpty();
			}
		});
		return activity;
	}

	@Test
	public void listsHotDisksAndSearchesKeepingHistory() throws Exception {
		final CloudDiskActivity activity = open();
		// open disks only, the most visited first
		assertEquals("[考研复习资料, 京华大学资料共享]", activity.rows.toString());

		// The search runs from the button, as a user would start it. showingDisks turning false is
		// the sign that the result list has replaced the disk list.
		activity.searchBox.setText("真题");
		activity.findViewById(R.id.btnSearch).performClick();
		waitFor(new Condition() {
			public boolean done() {
				return !activity.showingDisks;
			}
		});
		assertEquals(1, activity.rows.size());
		assertTrue(activity.rows.get(0).startsWith("考研英语真题.pdf"));
		assertEquals("[真题]", activity.history.toString());
		// The search term must also be saved in the database under the activity's search channel,
		// not only kept in the in-memory history.
		assertEquals(1, SearchHistoryDao.getInstance(activity).getByChannel(CloudDiskActivity.SEARCH_CHANNEL).size());

		// a closed disk's files stay hidden
		activity.search("日记");
		waitFor(new Condition() {
			public boolean done() {
				return activity.history.size() == 2;
			}
		});
		// The wait above only checks that the history has grown, not that rows has been refreshed.
		// The pause and the looper drain let the result and its UI update run before rows is
		// checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.rows.isEmpty());
	}

	@Test
	public void openingMyDiskChangesItsStateOnTheServer() throws Exception {
		// Credentials plus a JSESSIONID cookie for the book API host make the requests from
		// HttpUtils run as reader1 on the stub server.
		UserPrefs.saveCredentials(RuntimeEnvironment.getApplication(), "reader1", "pw");
		BasicClientCookie cookie = new BasicClientCookie("JSESSIONID", "reader1-session");
		cookie.setDomain(BookApiUrls.host);
		cookie.setPath("/");
		cookies.addCookie(cookie);
		final CloudDiskActivity activity = open();
		assertFalse(activity.openBox.isChecked());

		activity.openBox.performClick();
		waitFor(new Condition() {
			public boolean done() {
				return activity.myDisk != null && activity.myDisk.isOpen();
			}
		});
		assertTrue(activity.openBox.isChecked());
		assertEquals("reader1的云盘", activity.stateText.getText().toString());
		// The open state is read straight from the server with the same cookies, not from the
		// activity, and the msg.open field is expected to be 1.
		JSONObject state = new JSONObject(HttpUtils.fetch(BookApiUrls.iYunFileStateUrl())).getJSONObject("msg");
		assertEquals(1, state.getInt("open"));
		// The local settings row for the owner must agree with the server after the switch.
		assertTrue(SettingsDao.getInstance(activity).getByOwner("reader1").isOpen());

		activity.openBox.performClick();
		waitFor(new Condition() {
			public boolean done() {
				return !activity.myDisk.isOpen();
			}
		});
		state = new JSONObject(HttpUtils.fetch(BookApiUrls.iYunFileStateUrl())).getJSONObject("msg");
		assertEquals(0, state.getInt("open"));
	}
}
