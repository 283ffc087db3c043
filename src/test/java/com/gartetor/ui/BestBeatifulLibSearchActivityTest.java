/*
 * Robolectric test of the contest's search screen against a local StubServer started and stopped
 * around each test. setUp mirrors the contest screen tests without the cache directory or the
 * login service: it sets the device id and image loader and registers the image service's binder,
 * whose "search" list holds the results. An unknown name must give an empty list, and a known
 * prefix exactly one poster.
 */
package com.gartetor.ui;

import static com.elnoren.video.player.VideoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;

import com.belvoro.R;
import com.elnoren.video.player.VideoTestSupport.Condition;
import com.gartetor.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The "most beautiful library" search, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BestBeatifulLibSearchActivityTest {

	private StubServer server;
	private Application app;
	/** The image service's lists, which the screens hand over by key. */
	private ListServiceBinder lists;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		app = RuntimeEnvironment.getApplication();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		// The binder's lists are the ones the search screen fills, so reading them shows what the
		// search returned.
		lists = (ListServiceBinder) Robolectric.setupService(BestBeautifulLibImageService.class).onBind(null);
		bind(BestBeautifulLibImageService.class, lists);
	}

	private void bind(Class<?> service, IBinder binder) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
				new ComponentName(app, service), binder);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void searchFindsAPosterByNameAndNoneForAnUnknownName() throws Exception {
		// The screen is opened with channel 7 in its intent.
		BestBeatifulLibSearchActivity activity = Robolectric.buildActivity(BestBeatifulLibSearchActivity.class,
				new Intent(app, BestBeatifulLibSearchActivity.class).putExtra("channel", 7)).setup().get();
		EditText keyword = (EditText) activity.findViewById(R.id.etKeyword);
		keyword.setText("没有这个馆");
		activity.findViewById(R.id.btnSearch).performClick();
		// An empty result changes nothing that could be polled, so the test sleeps for a fixed
		// 1500 ms and then runs the main thread's pending work before checking the size.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, lists.getItems("search").size());

		// The second search reuses the same screen and field, so the list must be replaced, not
		// appended: the wait is for exactly one entry.
		keyword.setText("湖畔");
		activity.findViewById(R.id.btnSearch).performClick();
		waitFor(new Condition() {
			public boolean done() {
				return lists.getItems("search").size() == 1;
			}
		});
		assertEquals("湖畔图书馆", lists.getItems("search").get(0).get("bestLibsInfo").getContent());
	}
}
