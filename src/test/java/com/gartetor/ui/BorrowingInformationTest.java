/*
 * Robolectric tests of the borrowing-information flow against a local StubServer. After a login
 * the loading screen finishes with a result. Result code 1 carries one lending page's url and
 * title, which the web viewer loads. Result code 2 carries a "pcInfo" list that the personal
 * centre shows, and each row opens the viewer. Without a login the result is RESULT_CANCELED with
 * a toast. load and openViewer drive the main looper, since the screens post their work, and each
 * test fetches the loaded URL again from the stub to check the page's text.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belvoro.R;
import com.elnoren.core.CoreApplication;
import com.gartetor.ApiUrls;
import com.gartetor.BaseApplication;
import com.gartetor.util.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Borrowing information from the side menu (request 500): the school's OPAC lending page, or the list of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class BorrowingInformationTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Formats the login URL with 1, the school id, the user and the password; the assertion stops
	 * the test if the stub gives no reply.
	 */
	private void logIn(int school, String user, String password) {
		assertNotNull(HttpUtils.fetch(String.format(ApiUrls.userLoginUrl, 1, school, user, password)));
	}

	private BorrowingInformationLoading load() throws InterruptedException {
		BorrowingInformationLoading loading = Robolectric.buildActivity(BorrowingInformationLoading.class).setup().get();
		// A 20-second deadline: the loop idles the main looper and sleeps 20 ms so background
		// requests can answer, and it fails only if the screen never finishes.
		long end = System.currentTimeMillis() + 20000;
		while (!loading.isFinishing()) {
			if (System.currentTimeMillis() > end) {
				fail("the loading screen did not close");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return loading;
	}

	private BorrowingInformationWebViewer openViewer(Intent intent) {
		BorrowingInformationWebViewer viewer = Robolectric.buildActivity(BorrowingInformationWebViewer.class, intent)
				.setup().get();
		// Runs the viewer's posted work, so the web view has been given its URL before the caller
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return viewer;
	}

	@Test
	public void oneLendingPageOpensInTheViewer() throws Exception {
		// LanXi's reader (the school the app seeds)
		logIn(3236, "lx0001", "888888");
		BorrowingInformationLoading loading = load();
		// With one lending page, result code 1; the title and url extras are what the viewer then
		// needs.
		assertEquals(1, shadowOf(loading).getResultCode());
		Intent result = shadowOf(loading).getResultIntent();
		assertEquals("我的借阅", result.getStringExtra("title"));

		// as ViewIntentRouter opens it for result 1
		Intent intent = new Intent(app, BorrowingInformationWebViewer.class).putExtra("url", result.getStringExtra("url"))
				.putExtra("title", result.getStringExtra("title"));
		BorrowingInformationWebViewer viewer = openViewer(intent);
		// The shadow web view records the last URL passed to it, which must equal the url the
		// loading screen returned.
		String url = shadowOf(viewer.webView).getLastLoadedUrl();
		assertEquals(result.getStringExtra("url"), url);
		String page = HttpUtils.fetch(url);
		assertTrue(page.contains("兰溪县志") && page.contains("金华府志") && page.contains("共 2 本"));
	}

	@Test
	public void severalLendingPagesAreListedInThePersonalCentre() throws Exception {
		logIn(1002, "T0001", "pass01");
		BorrowingInformationLoading loading = load();
		// This school's reader has two pages, so the result code is 2 and the pages come as the
		// "pcInfo" parcelable list.
		assertEquals(2, shadowOf(loading).getResultCode());

		Intent intent = new Intent(app, PersonalCenter.class).putExtra("pcInfo",
				shadowOf(loading).getResultIntent().getParcelableArrayListExtra("pcInfo"));
		PersonalCenter centre = Robolectric.buildActivity(PersonalCenter.class, intent).setup().get();
		ListView list = (ListView) centre.findViewById(R.id.lvContent);
		assertEquals(2, list.getAdapter().getCount());
		// Item 1 is the second page, whose intent carries the title 外文图书借阅.
		shadowOf(list).performItemClick(1);

		Intent next = shadowOf(centre).getNextStartedActivity();
		assertEquals(BorrowingInformationWebViewer.class.getName(), next.getComponent().getClassName());
		assertEquals("外文图书借阅", next.getStringExtra("title"));
		String page = HttpUtils.fetch(shadowOf(openViewer(next).webView).getLastLoadedUrl());
		assertTrue(page.contains("Dubliners"));
	}

	@Test
	public void withoutASessionThereIsNoBorrowingInformation() throws Exception {
		// No login here, so there is no session when the loading screen asks for the pages.
		BorrowingInformationLoading loading = load();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(loading).getResultCode());
		assertNotNull(ShadowToast.getLatestToast());
	}
}
