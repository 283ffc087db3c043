/*
 * Checks the newspaper screens under Robolectric, with CoreApplication as the application, against
 * a local stub server. It covers the paper search, the area list, the cover gallery and the reader
 * that lists a paper's pages. Setup initialises the image loader and clears the collection DAO and
 * RSS database singletons, so each test starts on a fresh database. The papers and reader helpers
 * build a screen from a started intent and wait through VideoTestSupport.waitFor until its content
 * arrives. rows counts list entries without header and footer views.
 */
package com.gartetor.ui.contentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.core.CoreApplication;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.BaseApplication;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssDatabaseManager;
import com.gartetor.document.RssChannelInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stubs.server.StubServer;

/** Newspapers: the search (ContentSearchActivity channel 9) finds a paper by name, none for an unknown name; the centre
 * shows its areas and covers, an area its papers, and a cover or a paper opens its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class NewspaperTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// A fixed device id, set before any screen is built.
		BaseApplication.uniqueId = "robolectric-device";
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		// Both singletons are cleared so neither can reuse an earlier test's database.
		for (Class<?> c : new Class<?>[] { CollectionDao.class, RssDatabaseManager.class }) {
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		server = new StubServer();
		// The stub server must be listening before any screen is built, because the screens load
		// their data from it.
		server.start("127.0.0.1", StubServer.PORTS);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The rows of a list, without its header and footer views. */
	static int rows(ListView list) {
		// A null adapter counts as 0 rows. For example, an adapter count of 3 with one header and
		// one footer gives 1 row.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private ListView papers(Intent intent) throws Exception {
		// the papers may come before the screen's window is attached
		ActivityController<NPCommonListFragmentActivity> controller = Robolectric.buildActivity(NPCommonListFragmentActivity.class, intent).create().start();
		// The fragment sits in android.R.id.content, the activity's root content slot.
		final ChannelListFragment fragment = (ChannelListFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				// The wait ends once the fragment's view with this fixed id is visible, and only
				// then are resume and visible run.
				return fragment.getView().findViewById(0x00ff0003).getVisibility() == View.VISIBLE;
			}
		});
		controller.resume().visible();
		// The list is returned after the screen is visible, so callers can lay it out and tap its
		// rows.
		return fragment.getListView();
	}

	/** A paper's reader, once it lists its pages. */
	private RssChannelContentActivity reader(Intent intent) throws Exception {
		// Unlike papers, the reader is fully set up at once and then waits for at least one page
		// row.
		RssChannelContentActivity reader = Robolectric.buildActivity(RssChannelContentActivity.class, intent).setup().get();
		final ListView pages = (ListView) reader.findViewById(R.id.lvRssChannelContent);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return rows(pages) > 0;
			}
		});
		return reader;
	}

	@Test
	public void searchFindsAPaperByNameAndNoneForAnUnknownName() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentSearchActivity.class).putExtra("channel", 9);
		ContentSearchActivity search = Robolectric.buildActivity(ContentSearchActivity.class, intent).setup().get();
		// Each search starts the results screen, and its intent is read from the search activity's
		// shadow and built through papers.
		search.search("晚报");
		ListView list = papers(shadowOf(search).getNextStartedActivity());
		assertEquals(1, rows(list));
		assertEquals("新民晚报", ((RssChannelInfo) list.getAdapter().getItem(0)).getChannelName());

		// A name with no match still opens a results screen, only with zero rows.
		search.search("没有这份报");
		list = papers(shadowOf(search).getNextStartedActivity());
		assertEquals(0, rows(list));
		// the results' back shows its picture and leaves them
		View back = ((Activity) list.getContext()).findViewById(R.id.btnBack);
		assertTrue(((android.widget.ImageView) back).getDrawable() != null);
		VideoTestSupport.tap(back);
		assertTrue(((Activity) list.getContext()).isFinishing());
	}

	@Test
	public void theNewspaperCentreShowsAreasAndCoversAndOpensPapers() throws Exception {
		// the add button of the newspapers screen; the areas come before the screen's window is attached
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NPSubscriptionActivity.class);
		ActivityController<NPSubscriptionActivity> controller = Robolectric.buildActivity(NPSubscriptionActivity.class, intent).create().start();
		NPSubscriptionActivity centre = controller.get();
		final ExpandableListView areas = (ExpandableListView) centre.findViewById(android.R.id.list);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return areas.getAdapter() != null && areas.getAdapter().getCount() > 0;
			}
		});
		controller.resume().visible();
		// After resume this view, found by the same fixed id, must be visible on the centre as
		// well.
		assertEquals(View.VISIBLE, centre.findViewById(0x00ff0003).getVisibility());

		// the search button opens the search of papers
		VideoTestSupport.tap(centre.findViewById(R.id.btnSearch));
		Intent search = shadowOf(centre).getNextStartedActivity();
		assertEquals(ContentSearchActivity.class.getName(), search.getComponent().getClassName());
		// The centre's search must start the paper search with channel 9.
		assertEquals(9, search.getIntExtra("channel", 0));

		// a cover opens its paper with its title and pages
		final android.widget.Gallery covers = (android.widget.Gallery) centre.findViewById(R.id.fancyCoverFlow);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return covers.getAdapter() != null && covers.getAdapter().getCount() > 0;
			}
		});
		// performItemClick needs a built child view for position 0, so the gallery must already
		// hold children.
		assertTrue(covers.getChildCount() > 0);
		covers.performItemClick(covers.getChildAt(0), 0, 0);
		// The cover's intent comes from the centre's shadow, and the reader helper waits until its
		// pages are listed.
		RssChannelContentActivity cover = reader(shadowOf(centre).getNextStartedActivity());
		assertEquals("人民日报", ((TextView) cover.findViewById(R.id.tvRssChannelContentTitle)).getText().toString());

		// a finger on an area's name lists its papers by name, and one on a paper's name opens its pages
		VideoTestSupport.layOut(centre);
		// The layout before the tap gives the area row a size, so the tap lands on its name.
		VideoTestSupport.tap(areas.getChildAt(0).findViewById(R.id.tvNPareaName));
		Intent area = shadowOf(centre).getNextStartedActivity();
		assertEquals(NPCommonListFragmentActivity.class.getName(), area.getComponent().getClassName());
		ListView papers = papers(area);
		// The adapter builds row 0 directly to read its name, independent of what is on screen.
		assertEquals("人民日报", ((TextView) papers.getAdapter().getView(0, null, papers).findViewById(R.id.tvRssChannelName)).getText().toString());
		VideoTestSupport.tap(papers.getChildAt(0).findViewById(R.id.tvRssChannelName));
		// The paper was started from the results activity, so its intent is read from that
		// activity's shadow and not the centre's.
		RssChannelContentActivity paper = reader(shadowOf((Activity) papers.getContext()).getNextStartedActivity());
		assertEquals(1, rows((ListView) paper.findViewById(R.id.lvRssChannelContent)));
	}
}
