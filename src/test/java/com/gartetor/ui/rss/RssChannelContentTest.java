package com.gartetor.ui.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.BaseApplication;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.FavoriteTable2;
import com.gartetor.cache.RssDatabaseManager;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.MainActivity;
import com.gartetor.widget.ScrollPager;
import com.gartetor.ui.settings.RssFavoriteActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import stubs.server.StubServer;

/** An RSS channel lists the server's articles of that channel, newest first, and its header subscribes it; a tap on an article's row opens it with its text, its star favourites it, and a tap on the favourite opens it again. */
@RunWith(RobolectricTestRunner.class)
public class RssChannelContentTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		// the channel and favourite tables are singletons holding an earlier test's database
		for (Class<?> c : new Class<?>[] { CollectionDao.class, RssDatabaseManager.class, FavoriteTable2.class }) {
			Field field = c.getDeclaredField(c == FavoriteTable2.class ? "instances" : "instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void channelListsItsArticles() throws Exception {
		RssChannelInfo channel = new RssChannelInfo();
		channel.setTitle("c-tech");
		channel.setAuthor("科技前沿");
		channel.setStatus(5);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssChannelContentActivity.class).putExtra("channelInfo", channel);
		RssChannelContentActivity reader = Robolectric.buildActivity(RssChannelContentActivity.class, intent).setup().get();
		long end = System.currentTimeMillis() + 20000;
		while (reader.adapter.getCount() < 2) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertEquals(2, reader.adapter.getCount());
		assertEquals("新型电池问世", ((RssChannelItemInfo) reader.adapter.getItem(0)).getTitle());
		assertEquals("量子计算新进展", ((RssChannelItemInfo) reader.adapter.getItem(1)).getTitle());

		// the channel isn't subscribed: the header's button subscribes it and goes
		final CollectionDao dao = CollectionDao.getInstance(reader.getApplicationContext());
		final int school = UserPrefs.getSchoolId(reader);
		final String user = UserPrefs.getUsername(reader);
		VideoTestSupport.tap(reader.addButton);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return dao.getCollection("c-tech", school, user) != null;
			}
		});
		assertEquals(View.GONE, reader.addButton.getVisibility());
		// the home grid shows it; opened there by a finger, the subscribed channel offers no 添加订阅
		VideoTestSupport.connectLoginService(reader.getApplication());
		final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ScrollPager tiles = (ScrollPager) home.findViewById(com.belvoro.R.id.vpSubscriptions);
		final ArrayList<View> tile = new ArrayList<View>();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				VideoTestSupport.layOut(home);
				tiles.setToScreen(tiles.getPageOfChild(tiles.getAdapter().getCount() - 1));
				VideoTestSupport.draw(home);
				tiles.findViewsWithText(tile, "科技前沿", View.FIND_VIEWS_WITH_TEXT);
				return !tile.isEmpty();
			}
		});
		VideoTestSupport.tap(tile.get(0));
		RssChannelContentActivity fromGrid = Robolectric.buildActivity(RssChannelContentActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, fromGrid.addButton.getVisibility());

		// a finger on the first row's title opens the article
		VideoTestSupport.layOut(reader);
		VideoTestSupport.tap(titleOfRow(reader.listView, "新型电池问世"));
		assertTrue(shadowOf(loadedPage(reader, end + 20000)).getLastLoadDataWithBaseURL().data.contains("充电十分钟续航千里"));

		// no favourites yet: the list says so; the star saves the article, which the favourites list then shows,
		// and the star's picture shows the saved state in a colour of its own
		RssFavoriteActivity favorites = Robolectric.buildActivity(RssFavoriteActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, favorites.findViewById(com.belvoro.R.id.view_no_content).getVisibility());
		ImageView star = (ImageView) reader.findViewById(com.belvoro.R.id.rss_read_collect);
		int unsaved = ((GradientDrawable) star.getDrawable()).getColor().getDefaultColor();
		VideoTestSupport.tap(star);
		FavoriteTable2 saved = FavoriteTable2.getInstance(reader.getApplicationContext(), UserPrefs.getUsername(reader));
		while (saved.getAll().isEmpty()) {
			if (System.currentTimeMillis() > end + 40000) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		favorites = Robolectric.buildActivity(RssFavoriteActivity.class).setup().get();
		ListView list = (ListView) favorites.findViewById(com.belvoro.R.id.lvRssChannelContent);
		while (list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()) {
			if (System.currentTimeMillis() > end + 60000) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertEquals("新型电池问世", ((RssChannelItemInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
		assertNotEquals(unsaved, ((GradientDrawable) star.getDrawable()).getColor().getDefaultColor());

		// tapping the favourite opens its article
		VideoTestSupport.layOut(favorites);
		VideoTestSupport.tap(titleOfRow(list, "新型电池问世"));
		RssChannelContentReadActivity article = Robolectric.buildActivity(RssChannelContentReadActivity.class,
				shadowOf(favorites).getNextStartedActivity()).setup().get();
		assertTrue(shadowOf(loadedPage(article, end + 80000)).getLastLoadDataWithBaseURL().data.contains("充电十分钟续航千里"));

		// the favourites' back button closes them
		VideoTestSupport.tap(favorites.findViewById(com.belvoro.R.id.btnDone));
		assertTrue(favorites.isFinishing());
	}

	/** The article's pictures open at the one tapped, though a picture before it was never saved. */
	@Test
	public void picturesOpenAtTheTappedOneWhenAnEarlierOneIsMissing() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		String[] uris = { new File(dir, "missing.png").getPath(), null, null, null };
		for (int i = 1; i < uris.length; i++) {
			File file = new File(dir, "picture" + i + ".png");
			FileOutputStream out = new FileOutputStream(file);
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			uris[i] = file.getPath();
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssChannelContentImageActivity.class)
				.putExtra("imageuris", uris).putExtra("imageposition", 2);
		RssChannelContentImageActivity pictures = Robolectric.buildActivity(RssChannelContentImageActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) pictures.findViewById(com.belvoro.R.id.vpReadContent);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	/** The title of the list's row, as the laid-out list shows it, that reads the given title. */
	private static View titleOfRow(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView titleView = (TextView) list.getChildAt(i).findViewById(com.belvoro.R.id.tvRssContentTitle);
			if (titleView != null && title.equals(titleView.getText().toString())) {
				return titleView;
			}
		}
		fail("no row " + title);
		return null;
	}

	/** The article's page once its text is loaded into it. */
	private static android.webkit.WebView loadedPage(android.app.Activity reader, long deadline) throws Exception {
		android.webkit.WebView page = null;
		while (page == null || shadowOf(page).getLastLoadDataWithBaseURL() == null) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			page = (android.webkit.WebView) reader.findViewById(com.belvoro.R.id.rss_read_txt);
		}
		return page;
	}
}
