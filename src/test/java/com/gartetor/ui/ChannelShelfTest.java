/*
 * Walks the audio shelf end to end in Robolectric against a stub server. The test opens the shelf,
 * follows its add button into the content centre, subscribes the first audio there, then reopens
 * the shelf to find it and checks the playing badge and the player intent. setUp clears
 * CollectionDao's static instance by reflection, so a DAO from an earlier test in the same process
 * is not reused, and the server is stopped after each test.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvoro.R;
import com.elnoren.core.CoreApplication;
import com.elnoren.video.model.AudioInfo;
import com.elnoren.video.player.AudioPlayerActivity3;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.cache.CollectionDao;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.ui.contentcenter.ContentCenterAudioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stubs.server.StubServer;

/** My shelves: an audio subscribed in the content centre is on the audio shelf and opens in the player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class ChannelShelfTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		Field field = CollectionDao.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Polls for up to 20 seconds until the adapter exists and holds at least count items, so more
	 * items also pass. Each round idles the main looper so posted results reach the adapter, then
	 * sleeps 20 ms to let background loads go on. A null adapter counts as not ready.
	 */
	static void waitFor(android.widget.AdapterView<?> list, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (list.getAdapter() == null || list.getAdapter().getCount() < count) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void subscribedAudioIsOnTheShelfAndOpensInThePlayer() throws Exception {
		MyAudios shelf = Robolectric.buildActivity(MyAudios.class).setup().get();
		GridView grid = (GridView) shelf.findViewById(R.id.gvAudio);
		// The shelf already holds one subscribed audio before anything is added here.
		waitFor(grid, 1);
		assertEquals("朝花夕拾", ((RssChannelInfo) grid.getAdapter().getItem(0)).getChannelName());
		VideoTestSupport.tap(shelf.findViewById(R.id.btnAdd));
		Intent add = shadowOf(shelf).getNextStartedActivity();
		assertEquals(ContentCenterAudioActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("-4", ((RssCataInfo) add.getParcelableExtra("cata")).getPath());

		FragmentActivity center = Robolectric.buildActivity(ContentCenterAudioActivity.class, add).setup().get();
		long end = System.currentTimeMillis() + 20000;
		// The centre's list view exists only once its content has been put in place, so this waits
		// for the view itself before waiting for rows.
		while (center.findViewById(R.id.lvContent) == null) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		ListView list = (ListView) center.findViewById(R.id.lvContent);
		waitFor(list, 4);
		RssChannelInfo audio = (RssChannelInfo) list.getAdapter().getItem(0);
		assertEquals("红楼梦选读", audio.getChannelName());
		// getView with no recycled view builds a fresh row; clicking its add button subscribes the
		// first audio without the list being laid out.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ibtnRssChannelAdd).performClick();
		// the centre's back shows its picture and leaves it
		View back = center.findViewById(R.id.btnBack);
		assertTrue(((ImageView) back).getDrawable() != null);
		VideoTestSupport.tap(back);
		assertTrue(center.isFinishing());

		// A new shelf instance loads its subscriptions again, this time including the audio just
		// added.
		shelf = Robolectric.buildActivity(MyAudios.class).setup().get();
		grid = (GridView) shelf.findViewById(R.id.gvAudio);
		waitFor(grid, 2);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("红楼梦选读", ((RssChannelInfo) grid.getAdapter().getItem(1)).getChannelName());
		// what MyAudios sets while a channel plays: only that channel's badge shows it
		AudioChannelAdapter adapter = (AudioChannelAdapter) grid.getAdapter();
		// Marks the second item as the one playing; only position 1 may show the selected badge,
		// and position 0 must not.
		adapter.setPlayingId(((RssChannelInfo) adapter.getItem(1)).getChannelId());
		adapter.setPlaying(true);
		assertFalse(adapter.getView(0, null, grid).findViewById(R.id.ivPlay).isSelected());
		assertTrue(adapter.getView(1, null, grid).findViewById(R.id.ivPlay).isSelected());
		// performClick on a detached row fires only the row's own listener, not the grid's item
		// click, so the player is started from the row itself.
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent play = shadowOf(shelf).getNextStartedActivity();
		assertEquals(AudioPlayerActivity3.class.getName(), play.getComponent().getClassName());
		// The player gets the channel as an AudioInfo whose title is the channel name.
		assertEquals("红楼梦选读", ((AudioInfo) play.getSerializableExtra("audioInfo")).getTitle());
	}
}
