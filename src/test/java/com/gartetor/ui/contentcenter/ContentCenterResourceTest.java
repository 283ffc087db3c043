/*
 * Exercises the content centre's catalogue screens under Robolectric against a local stub server.
 * The tests list the catalogues, open a catalogue's channel page, and subscribe and unsubscribe a
 * channel through its add button and the collection DAO. They also start the video and audio
 * players from the video and audio catalogues. Setup initialises the image loader and drops the
 * DAO singleton, so each test reads a fresh database. The helpers poll the main looper against a
 * 20 s deadline and fail on timeout: waitFor counts list rows, played looks for a broadcast
 * action, and firstCatalogue walks the screens up to the tap that starts a player.
 */
package com.gartetor.ui.contentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvoro.R;
import com.elnoren.video.common.VideoConfig;
import com.elnoren.video.player.AudioPlayerActivity3;
import com.elnoren.video.player.AudioPlayerService;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.BaseApplication;
import com.gartetor.cache.CollectionDao;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.ContentSearchActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.server.StubServer;

/** The content centre lists the server's catalogues; a channel subscribed there is stored, and unsubscribing removes it; its videos and audios play. */
@RunWith(RobolectricTestRunner.class)
public class ContentCenterResourceTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// A fixed device id, set before any screen is built.
		BaseApplication.uniqueId = "robolectric-device";
		// what the application's start does before any screen loads an image
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		// Only the DAO singleton is reset here; otherwise its cached instance would keep the
		// previous test's database and stored subscriptions.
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
	 * Fails the test once 20 s pass. Rows are counted without footer views. idleFor also runs
	 * main-thread tasks that fall due within the next 100 ms of looper time, so short delayed
	 * posts are not stuck.
	 */
	static void waitFor(ListView list, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (list.getAdapter() == null || list.getAdapter().getCount() - list.getFooterViewsCount() < count) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	@Test
	public void subscribesAndUnsubscribesAChannelOfACatalogue() throws Exception {
		ContentCenterResourceActivity center = Robolectric.buildActivity(ContentCenterResourceActivity.class).setup().get();
		ListView catalogues = (ListView) center.findViewById(R.id.lvContent);
		// The server offers exactly one catalogue, so one row is enough to proceed.
		waitFor(catalogues, 1);
		assertEquals(1, catalogues.getAdapter().getCount());
		assertEquals("资讯频道", ((RssCataInfo) catalogues.getAdapter().getItem(0)).getName());

		// a finger on the catalogue's name opens its channels
		VideoTestSupport.layOut(center);
		// Tapping the name pushes a second page onto the centre's viewStack, and that page's tag
		// holds the list state with its list view and adapter.
		VideoTestSupport.tap(catalogues.getChildAt(0).findViewById(R.id.tvResourceName));
		assertEquals(2, center.viewStack.size());
		ResourceListState tab = (ResourceListState) center.viewStack.get(1).getTag();
		waitFor(tab.listView, 2);
		// the catalogue's page spans the screen
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, center.viewStack.get(1).getLayoutParams().width);
		RssChannelInfo channel = (RssChannelInfo) tab.adapter.getItem(0);
		assertEquals("科技前沿", channel.getName());

		// A subscription is keyed by the channel id plus the school id and username from the
		// stored prefs, and the same three values look it up after each tap.
		Context context = center.getApplicationContext();
		CollectionDao dao = CollectionDao.getInstance(context);
		// A newly built row binds its add button to item 0. Clicking it stores the collection with
		// the channel's name as author and sets the channel's add state to 2.
		tab.adapter.getView(0, null, tab.listView).findViewById(R.id.ibtnAdd).performClick();
		RssCollectionsInfo stored = dao.getCollection("c-tech", UserPrefs.getSchoolId(context), UserPrefs.getUsername(context));
		assertNotNull(stored);
		assertEquals("科技前沿", stored.getAuthor());
		assertEquals(2, channel.getAddState());

		// The same button on a fresh row now toggles back: the stored record is gone and the add
		// state returns to 0.
		tab.adapter.getView(0, null, tab.listView).findViewById(R.id.ibtnAdd).performClick();
		assertNull(dao.getCollection("c-tech", UserPrefs.getSchoolId(context), UserPrefs.getUsername(context)));
		assertEquals(0, channel.getAddState());
		// a finger on the channel's name opens it
		VideoTestSupport.layOut(center);
		VideoTestSupport.tap(tab.listView.getChildAt(0).findViewById(R.id.tvResourceName));
		// The tap does not open the channel in place; it starts the channel content activity,
		// which is read from the shadow's started intents.
		assertEquals(RssChannelContentActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

		// on the catalogues, the title row's back button closes the content centre
		center = Robolectric.buildActivity(ContentCenterResourceActivity.class).setup().get();
		VideoTestSupport.tap(center.findViewById(R.id.btnDone));
		assertTrue(center.isFinishing());
	}

	/** The catalogue the video or audio shelf's add button opens (sortOrder 3 video, 4 audio), at its first item. */
	private void firstCatalogue(int sortOrder) throws Exception {
		// The cata extra carries a name, the sortOrder and a path of minus that sortOrder, for
		// example -3 for video and -4 for audio.
		RssCataInfo cata = new RssCataInfo();
		cata.setName(sortOrder == 3 ? "视频" : "有声读物");
		cata.setSortOrder(sortOrder);
		cata.setPath("-" + sortOrder);
		// Both sortOrders open ContentCenterVideoActivity, and only the cata extra decides which
		// catalogue it loads.
		ContentCenterVideoActivity center = Robolectric.buildActivity(ContentCenterVideoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ContentCenterVideoActivity.class).putExtra("cata", cata)).setup().get();
		ListView catalogues = (ListView) center.findViewById(R.id.lvContent);
		waitFor(catalogues, 1);
		// its search button opens the search of videos and audios
		VideoTestSupport.tap(center.findViewById(R.id.btnSearch));
		Intent search = shadowOf(center).getNextStartedActivity();
		assertEquals(ContentSearchActivity.class.getName(), search.getComponent().getClassName());
		// Both sortOrders must open the search with channel 11, since the same assertion runs for
		// video and audio.
		assertEquals(11, search.getIntExtra("channel", 0));
		VideoTestSupport.layOut(center);
		// Layout comes first so the row has a size for the tap. Tapping the first catalogue pushes
		// its channel list onto viewStack, and the top page is the one read next.
		VideoTestSupport.tap(catalogues.getChildAt(0));
		ListView channels = (ListView) center.viewStack.get(center.viewStack.size() - 1).findViewById(R.id.lvContent);
		waitFor(channels, 1);
		// a finger on the channel's name plays it
		VideoTestSupport.layOut(center);
		// The tap starts the player activity; the caller reads that intent from the application's
		// shadow.
		VideoTestSupport.tap(channels.getChildAt(0).findViewById(R.id.tvRssChannelName));
	}

	/** Runs the main looper until the app broadcasts that it plays (the players' statistics). */
	static Intent played(Application app, String action) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Every broadcast sent so far is scanned, so a matching one sent before this call also
			// counts, and the first match is returned.
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				if (sent.getAction().equals(action)) {
					return sent;
				}
			}
			Thread.sleep(20);
		}
		// fail throws an AssertionError, so the return null below is never reached.
		fail("timed out");
		return null;
	}

	@Test
	public void aVideoAndAnAudioOfTheCataloguesPlay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The video run comes first, and its started intent is consumed here before the audio run
		// adds its own.
		firstCatalogue(3);
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(SsvideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		// ShadowMediaPlayer needs media info registered for a data source before a player can
		// prepare it: a 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://m.libportal.example/videos/v10101.mp4"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		Robolectric.buildActivity(SsvideoPlayerActivity.class, video).setup();
		assertEquals("v10101", played(app, VideoConfig.actionPlayVideo).getStringExtra("videoId"));

		firstCatalogue(4);
		Intent audio = shadowOf(app).getNextStartedActivity();
		assertEquals(AudioPlayerActivity3.class.getName(), audio.getComponent().getClassName());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://m.libportal.example/audios/a10101.mp3"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The audio player binds to its service, so the service's binder is registered with the
		// shadow application to be delivered on bindService.
		AudioPlayerService service = Robolectric.setupService(AudioPlayerService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), service.onBind(null));
		AudioPlayerActivity3 player = Robolectric.buildActivity(AudioPlayerActivity3.class, audio).setup().get();
		// The audio broadcast carries its id in the audioId extra.
		assertEquals("a101", played(app, VideoConfig.actionPlayAudio).getStringExtra("audioId"));
		// the title and the play button are on screen
		VideoTestSupport.layOut(player);
		// A height above zero after layout shows the view was actually laid out on screen, not
		// just inflated.
		assertTrue(player.findViewById(R.id.video_tv_video_name).getHeight() > 0);
		assertTrue(player.findViewById(R.id.video_ib_play_pause).getHeight() > 0);
	}
}
