package com.gartetor.ui.contentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.belvoro.R;
import com.elnoren.core.CoreApplication;
import com.gartetor.BaseApplication;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssDatabaseManager;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.ui.ContentSearchActivity;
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
import java.time.Duration;

import stubs.server.StubServer;

/** Newspaper search (ContentSearchActivity channel 9): a paper is found by name, none for an unknown name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class NewspaperTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		for (Class<?> c : new Class<?>[] { CollectionDao.class, RssDatabaseManager.class }) {
			Field field = c.getDeclaredField("instance");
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

	static void waitFor(android.widget.AdapterView<?> list, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (list.getAdapter() == null || list.getAdapter().getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0) < count) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private ListView papers(Intent intent) throws InterruptedException {
		NPCommonListFragmentActivity list = Robolectric.buildActivity(NPCommonListFragmentActivity.class, intent).setup().get();
		ChannelListFragment fragment = (ChannelListFragment) list.getSupportFragmentManager().findFragmentById(android.R.id.content);
		long end = System.currentTimeMillis() + 20000;
		while (fragment.getView().findViewById(0x00ff0003).getVisibility() != android.view.View.VISIBLE) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return fragment.getListView();
	}

	@Test
	public void searchFindsAPaperByNameAndNoneForAnUnknownName() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentSearchActivity.class).putExtra("channel", 9);
		ContentSearchActivity search = Robolectric.buildActivity(ContentSearchActivity.class, intent).setup().get();
		search.search("晚报");
		ListView list = papers(shadowOf(search).getNextStartedActivity());
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("新民晚报", ((RssChannelInfo) list.getAdapter().getItem(0)).getChannelName());

		search.search("没有这份报");
		list = papers(shadowOf(search).getNextStartedActivity());
		assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void theNewspaperCentreShowsCoversAndOpensAnArea() throws Exception {
		// the add button of the newspapers screen
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NPSubscriptionActivity.class);
		NPSubscriptionActivity centre = Robolectric.buildActivity(NPSubscriptionActivity.class, intent).setup().get();
		final ExpandableListView areas = (ExpandableListView) centre.findViewById(android.R.id.list);
		waitFor(areas, 1);
		android.widget.Gallery covers = (android.widget.Gallery) centre.findViewById(R.id.fancyCoverFlow);
		waitFor(covers, 1);
		assertTrue(covers.getChildCount() > 0);
		areas.expandGroup(0);
		Intent area = shadowOf(centre).getNextStartedActivity();
		assertEquals(NPCommonListFragmentActivity.class.getName(), area.getComponent().getClassName());
		assertEquals(1, area.getBundleExtra("bundle").getInt("areaId"));
	}
}
