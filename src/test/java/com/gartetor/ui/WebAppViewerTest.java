/*
 * Checks a web app hosted by WebAppViewerActivity and its fragment. The test plays the commands a
 * page posts to the JavaScript bridge. Setup resets the shelf database singleton, starts the stub
 * server, points the reader and book folders into the app's files directory, and binds the
 * download and upload services to real service instances. The open helper sets the login mode,
 * launches the viewer with params holding the URL, and returns the web view's shadow. runPage
 * fetches nothing itself. It takes page text fetched from the stub server, extracts each
 * postNotification call with the COMMAND pattern, and passes only the named command to the bridge.
 * The tests cover login state, shelf downloads including a path-server book, login-gated URLs,
 * unknown commands, favouriting, and a home-grid tile.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belvoro.R;
import com.belvoro.lanxi.LanXiGarteTorRoboApplication;
import com.belvoro.lanxi.reader.ReaderEx;
import com.elnoren.core.CoreApplication;
import com.elnoren.dao.ShelfDatabase;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.video.player.VideoTestSupport;
import com.elnoren.download.config.DownloadDefaults;
import com.elnoren.download.service.DownloadService;
import com.elnoren.util.AppConstants;
import com.elnoren.util.BookFileIntents;
import com.gartetor.BaseApplication;
import com.gartetor.document.WebViewerParams;
import com.gartetor.scholarship.ScholarshipManager;
import com.gartetor.cache.CollectionDao;
import com.gartetor.school.LoginManager;
import com.gartetor.school.UserPrefs;
import com.gartetor.upload.service.UploadService;
import com.gartetor.util.HttpUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.StubServer;

/** A web app opened from its params (WebAppViewerActivity + WebAppViewerFragment): its page and the bridge commands it posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class WebAppViewerTest {

	/**
	 * Group 1 is the command name in word characters. Group 2 is the quoted argument, matched
	 * lazily up to the first "');</script>". For example, "postNotification('CLIENT_LOGIN_STATUS',
	 * '{}');</script>" gives CLIENT_LOGIN_STATUS and {}.
	 */
	static final Pattern COMMAND = Pattern.compile("postNotification\\('(\\w+)', '(.*?)'\\);</script>");

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		// Clears the static database instance so each test opens the shelf under its own
		// Robolectric application, not one left over from an earlier test.
		Field field = ShelfDatabase.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		app = RuntimeEnvironment.getApplication();
		AppConstants.appDir = new File(app.getFilesDir(), "reader");
		AppConstants.BOOK_ROOT_DIR = new File(app.getFilesDir(), "books");
		// The download service is found through its action intent limited to this package. The
		// upload service is found by component. Both binds return the binder of a really created
		// service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(AppConstants.SERVICE_ACTION).setPackage(app.getPackageName()),
				new ComponentName(app, DownloadService.class), Robolectric.buildService(DownloadService.class).create().get().onBind(null));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
				Robolectric.buildService(UploadService.class).create().get().onBind(null));
	}

	@After
	public void tearDown() {
		// Restores the log level that the download test lowers to 0.
		DownloadDefaults.LOG_LEVEL = 1;
		server.stop();
	}

	/**
	 * The URL travels in the params through setAuthor. The login mode is set before launch, so the
	 * page and bridge see it from the start.
	 */
	private ShadowWebView open(String url, int loginMode) {
		UserPrefs.setMode(app, loginMode);
		WebViewerParams params = new WebViewerParams();
		params.setAuthor(url);
		params.setTitle("馆藏搜索");
		Intent intent = new Intent(app, WebAppViewerActivity.class).putExtra("webViewerParams", params);
		WebAppViewerActivity activity = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((WebView) activity.findViewById(R.id.webviewer));
	}

	/** Plays the page's script: each command it posts goes to the bridge the app registered. */
	static void runPage(ShadowWebView web, String page, String only) {
		// The viewer registers its bridge under the name androidjsbridge.
		WebAppViewerFragment.JsInterfaceBridge bridge = (WebAppViewerFragment.JsInterfaceBridge) web
				.getJavascriptInterface("androidjsbridge");
		Matcher m = COMMAND.matcher(page);
		while (m.find()) {
			// Commands other than the one named are skipped, so one page can be played for a
			// single command.
			if (m.group(1).equals(only)) {
				// Turns escaped single quotes back into plain ones before the argument reaches the
				// bridge.
				bridge.postNotification(m.group(1), m.group(2).replace("\\'", "'"));
			}
		}
		// Runs whatever the bridge posted to the main thread, such as JavaScript answers or
		// dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pageFromTheServerAsksTheLoginStateAndGetsItsAnswer() {
		String url = "http://app1.cataloghub.example/webapp/library/search?kw=%E6%98%A5";
		ShadowWebView web = open(url, UserPrefs.MODE_LOGGED_IN);
		assertEquals(url, web.getLastLoadedUrl());
		// The kw parameter picks which entries the stub search page returns: one title must appear
		// and the other must not.
		String page = HttpUtils.fetch(web.getLastLoadedUrl());
		assertTrue(page.contains("春江花月夜"));
		assertFalse(page.contains("静夜思"));

		runPage(web, page, "CLIENT_LOGIN_STATUS");
		// In logged-in mode the bridge answers the login-status command with a status of '1'.
		assertEquals("jsBridge.trigger('CLIENT_LOGIN_STATUS', {'status':'1'})", web.getLastEvaluatedJavascript());
	}

	@Test
	public void downloadCommandPutsTheBookOnTheShelf() throws Exception {
		DownloadDefaults.LOG_LEVEL = 0;
		ShadowWebView web = open("http://app1.cataloghub.example/webapp/library/search?kw=%E9%9D%99", UserPrefs.MODE_LOGGED_IN);
		runPage(web, HttpUtils.fetch(web.getLastLoadedUrl()), "CLIENT_DOWNLOAD_BOOK");

		// The download command shows a dialog while the book is being added.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		SqliteShelfDao shelf = new SqliteShelfDao(app);
		// Polls for up to 500 rounds of 20 ms for book 10002 to reach the shelf.
		for (int i = 0; i < 500 && !shelf.isExist("10002"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shelf.isExist("10002"));

		// a path-server book ("/path" type): the path server answers it typed PDZ; from the shelf the reader refuses it
		WebAppViewerFragment.JsInterfaceBridge bridge = (WebAppViewerFragment.JsInterfaceBridge) web
				.getJavascriptInterface("androidjsbridge");
		// A type ending in /path makes the bridge start PathRequestActivity instead of downloading
		// directly.
		bridge.postNotification("CLIENT_DOWNLOAD_BOOK", "{\"type\":\"pdz/path\",\"uniqueID\":\"10001\",\"remoteUrl\":"
				+ "\"http://book.m.library.example/shelf/path.jspx?ssid=10001&usestyle=2\"}");
		shadowOf(Looper.getMainLooper()).idle();
		Intent request = shadowOf(app).getNextStartedActivity();
		// Skips other activities started meanwhile until the path request appears.
		while (!PathRequestActivity.class.getName().equals(request.getComponent().getClassName())) {
			request = shadowOf(app).getNextStartedActivity();
		}
		PathRequestActivity path = Robolectric.buildActivity(PathRequestActivity.class, request).create().get();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return path.isFinishing();
			}
		});
		// The path screen's result goes to the bridge's owner under request code 4, which
		// continues the download.
		bridge.owner.onActivityResult(4, shadowOf(path).getResultCode(), shadowOf(path).getResultIntent());
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				// The book must exist and have completed set to 1 before it is opened.
				return shelf.isExist("10001") && shelf.get("10001", SqliteShelfDao.BOOK_INFO_MAPPER).completed == 1;
			}
		});
		Intent read = BookFileIntents.createOpenIntent(true, app, shelf.get("10001", SqliteShelfDao.BOOK_INFO_MAPPER));
		ReaderEx reader = Robolectric.buildActivity(ReaderEx.class, read).setup().get();
		// Opening the path-server book from the shelf shows the open_book_error toast, and the
		// reader closes.
		assertEquals(app.getString(R.string.open_book_error), ShadowToast.getTextOfLatestToast());
		assertTrue(reader.isFinishing());
	}

	@Test
	public void openUrlNeedingLoginAsksAGuestToLogIn() {
		ShadowWebView web = open("http://app1.cataloghub.example/webapp/library/search", UserPrefs.MODE_LOGIN_REQUIRED);
		WebAppViewerFragment.JsInterfaceBridge bridge = (WebAppViewerFragment.JsInterfaceBridge) web
				.getJavascriptInterface("androidjsbridge");
		// checkLogin 1 on a guest keeps the web view on its first page and shows a dialog instead
		// of loading the new URL.
		bridge.postNotification("CLIENT_OPEN_URL", "{\"webUrl\":\"http://app1.cataloghub.example/other/process?productId=1\",\"checkLogin\":1,\"loadType\":0}");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("http://app1.cataloghub.example/webapp/library/search", web.getLastLoadedUrl());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unknownCommandIsIgnored() {
		ShadowWebView web = open("http://app1.cataloghub.example/webapp/library/search", UserPrefs.MODE_LOGGED_IN);
		((WebAppViewerFragment.JsInterfaceBridge) web.getJavascriptInterface("androidjsbridge"))
				.postNotification("CLIENT_NO_SUCH_COMMAND", "{}");
		shadowOf(Looper.getMainLooper()).idle();

		// An unknown command runs no JavaScript and starts no activity.
		assertNull(web.getLastEvaluatedJavascript());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void barFragmentFavouritesItsPage() {
		String url = "http://app1.cataloghub.example/other/process?productId=1";
		// The viewer is built without params; the bar fragment is put into its container
		// afterwards.
		WebAppViewerActivity activity = Robolectric.buildActivity(WebAppViewerActivity.class).setup().get();
		ScholarshipManager.getInstance().setDelegate(new ScholarshipProvider(activity));
		WebViewerParams params = new WebViewerParams();
		params.setAuthor(url);
		params.setTitle("学习历程");
		// as the RSS pager shows an article page
		WebAppBarFragment fragment = WebAppBarFragment.newInstance(params);
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		// Calls onPageFinished directly, so the fragment has its page URL before the favourite
		// button is used.
		fragment.onPageFinished(fragment.webClient.getWebView(), url);
		fragment.rootView.findViewById(R.id.ivFavourites).performClick();
		// Each click on the favourites icon toggles the favourited state.
		assertTrue(fragment.favourited);
		fragment.rootView.findViewById(R.id.ivFavourites).performClick();
		assertFalse(fragment.favourited);
	}

	@Test
	@Config(application = LanXiGarteTorRoboApplication.class)
	public void webAppTileFromTheHomeGridLoadsItsPage() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler(null);
		// LanXi's reader, logged in as the login screen leaves them: the account saved, the school's apps synced
		UserPrefs.saveUserInfo(app, "lx0001", "888888", 36, 3236, 13800000004L, "sunqi@lanxi.example");
		UserPrefs.setMode(app, UserPrefs.MODE_LOGGED_IN);
		LoginManager.getInstance().syncCollections(36, 3236, "lx0001", app);
		// Waits for up to 400 rounds of 20 ms for the synced collections to appear for school 3236
		// and user lx0001.
		for (int i = 0; i < 400 && CollectionDao.getInstance(app).getCollectionsForSchool(3236, "lx0001").isEmpty(); i++) {
			Thread.sleep(20);
		}
		// the home screen's services as AppStartTest has them: the login service connected, the others not bound here
		shadowOf(app).setComponentNameAndServiceForBindService(null, null);
		VideoTestSupport.connectLoginService(app);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		SubscriptionFragment grid = (SubscriptionFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainContent);
		int opac = -1;
		// Polls for up to 400 rounds for a grid channel whose site id is opac, and keeps the index
		// of the last match.
		for (int i = 0; i < 400 && opac < 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			for (int k = 0; k < grid.channels.size(); k++) {
				if (grid.channels.get(k) != null && "opac".equals(grid.channels.get(k).getSiteId())) {
					opac = k;
				}
			}
		}
		shadowOf(home).clearNextStartedActivities();
		// Clicking the tile must start WebAppViewerActivity, which is then built from that intent
		// to see which URL it loads.
		grid.onItemClick(opac);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(WebAppViewerActivity.class.getName(), opened.getComponent().getClassName());
		WebAppViewerActivity viewer = Robolectric.buildActivity(WebAppViewerActivity.class, opened).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		String url = shadowOf((WebView) viewer.findViewById(R.id.webviewer)).getLastLoadedUrl();
		assertEquals("http://m.libportal.example/apps/opac/index.jspx", url);
		String page = HttpUtils.fetch(url);
		// The stub page at that URL must contain both expected texts.
		assertTrue(page.contains("馆藏查询") && page.contains("春江花月夜"));
	}
}
