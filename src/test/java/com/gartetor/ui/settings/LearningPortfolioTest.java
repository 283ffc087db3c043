/*
 * Robolectric test that opens LearningPortfolio the way the side menu does, with a title, a
 * useClientTool flag and a URL in the intent. A StubServer runs on loopback for the test. setUp
 * fixes the device id and AppConfig.environment, and the page URL is built from the latter. The
 * test logs a reader in and formats the page URL from processUrl. It then checks the title bar,
 * the URL the WebView loaded and the page's content fetched separately, and that the done button
 * finishes the activity.
 */
package com.gartetor.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.video.player.VideoTestSupport;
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

import stubs.server.StubServer;

/** The learning portfolio as the side menu opens it: the study-process page in WebAppWebViewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class LearningPortfolioTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		// LanXi's product id, as its application sets it
		com.gartetor.util.AppConfig.environment = 142;
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void opensTheStudyProcessPageOfTheReader() {
		Application app = RuntimeEnvironment.getApplication();
		// LanXi's reader, logged in
		assertNotNull(HttpUtils.fetch(String.format(ApiUrls.userLoginUrl, 36, 3236, "lx0001", "888888")));
		String url = String.format(ApiUrls.processUrl, com.gartetor.util.AppConfig.environment);
		Intent intent = new Intent(app, LearningPortfolio.class).putExtra("title", "学习历程")
				.putExtra("useClientTool", 1).putExtra("url", url);
		LearningPortfolio portfolio = Robolectric.buildActivity(LearningPortfolio.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("学习历程", ((TextView) portfolio.findViewById(R.id.tvTitle)).getText().toString());
		// The WebView shadow records the last loadUrl argument, which must be the intent's URL
		// unchanged.
		assertEquals(url, shadowOf((WebView) portfolio.findViewById(R.id.webviewer)).getLastLoadedUrl());
		// Robolectric's WebView renders nothing, so the page text is checked by fetching the same
		// URL directly.
		String page = HttpUtils.fetch(url);
		assertTrue(page.contains("阅读《兰溪县志》"));

		assertEquals(View.VISIBLE, portfolio.findViewById(R.id.btnDone).getVisibility());
		VideoTestSupport.tap(portfolio.findViewById(R.id.btnDone));
		assertTrue(portfolio.isFinishing());
	}
}
