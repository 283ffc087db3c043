/*
 * Drives the audio catalogue screen and its audio list fragment under Robolectric, against a local
 * stub server that is started before each test and stopped after it. Setup clears the static
 * instance fields of the collection DAO and the RSS database manager, so each test gets fresh
 * singletons instead of an earlier test's database. Each test then runs the main looper until the
 * server's data reaches the list. The checks cover the first category, a switch to the second
 * category, and a keyword search.
 */
package com.gartetor.ui.contentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.gartetor.BaseApplication;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssDatabaseManager;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.belvoro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.server.StubServer;

/** The audio catalogue of the content centre, as MyAudios.onAddClicked opens it. */
@RunWith(RobolectricTestRunner.class)
public class ContentCenterAudioTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// A fixed value for the static device id, set before any activity is built so every run
		// uses the same id.
		BaseApplication.uniqueId = "robolectric-device";
		// Nulling each static instance through reflection means the next lookup cannot hand back a
		// singleton, and its database, left over from an earlier test.
		for (Class<?> c : new Class<?>[] { CollectionDao.class, RssDatabaseManager.class }) {
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		server = new StubServer();
		// The stub listens on the loopback address at its fixed ports, so tearDown must stop it
		// before the next test can bind them again.
		server.start("127.0.0.1", StubServer.PORTS);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls for up to 20 s until the list holds count rows, not counting footer views. For
	 * example, an adapter count of 4 with one footer gives 3 rows. A null list or adapter just
	 * keeps it waiting. On timeout it returns quietly and leaves the following asserts to fail.
	 */
	private void waitForItems(ListView list, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while ((list == null || list.getAdapter() == null || list.getAdapter().getCount() - list.getFooterViewsCount() < count)
				&& System.currentTimeMillis() < end) {
			// Running queued main-thread work lets results posted by background loads reach the
			// adapter, and the sleep gives those threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void catalogueShowsItsFirstCategoryAndSwitchesOnSelection() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentCenterAudioActivity.class);
		RssCataInfo cata = new RssCataInfo();
		cata.setName("有声读物");
		cata.setSortOrder(4);
		cata.setPath("-4");
		intent.putExtra("cata", cata);
		ContentCenterAudioActivity activity = Robolectric.buildActivity(ContentCenterAudioActivity.class, intent).setup().get();

		// Waits up to 20 s for the two categories the server returns, then idles once more so the
		// bar's tab views exist before they are counted.
		long end = System.currentTimeMillis() + 20000;
		while (activity.cataList.size() < 2 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.cataBar.getContainer().getChildCount());
		// The audio list lives in the fg_audio slot, and it is looked up again after the tab
		// switch in case the selection replaced the fragment.
		AudioContentFragment fragment = (AudioContentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fg_audio);
		waitForItems(fragment.listView, 3);
		assertEquals("红楼梦选读", ((RssChannelInfo) fragment.adapter.getItem(0)).getChannelName());
		assertEquals(1, fragment.total);
		// the row shows the audio's episode count (12 in the server's data)
		android.view.View row = fragment.adapter.getView(0, null, fragment.listView);
		assertEquals("共12集", ((android.widget.TextView) row.findViewById(R.id.tvVideoOwner)).getText().toString());

		// the bar is on screen (drawn) before it can be tapped
		activity.cataBar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 400, android.graphics.Bitmap.Config.ARGB_8888)));
		// Clicking the second tab only queues its work, so the looper must be idled before the new
		// list can load.
		activity.cataBar.getContainer().getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		fragment = (AudioContentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fg_audio);
		waitForItems(fragment.listView, 1);
		assertEquals(1, fragment.adapter.getCount());
		assertEquals("史记故事", ((RssChannelInfo) fragment.adapter.getItem(0)).getChannelName());
	}

	@Test
	public void searchListsOnlyMatchingAudios() throws Exception {
		// Builds the fragment alone, with the keyWord and isSearch arguments, inside a plain
		// FragmentActivity, so the search path runs without the catalogue screen.
		AudioContentFragment fragment = new AudioContentFragment();
		android.os.Bundle args = new android.os.Bundle();
		args.putString("keyWord", "边城");
		args.putBoolean("isSearch", true);
		fragment.setArguments(args);
		android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the add transaction at once so the fragment's view and listView exist before the
		// wait reads them.
		host.getSupportFragmentManager().executePendingTransactions();
		waitForItems(fragment.listView, 1);
		assertTrue(fragment.searching);
		assertEquals(1, fragment.adapter.getCount());
		assertEquals("边城", ((RssChannelInfo) fragment.adapter.getItem(0)).getChannelName());
	}
}
