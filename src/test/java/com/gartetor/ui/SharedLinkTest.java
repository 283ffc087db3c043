package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.elnoren.share.util.ShareUtil;
import com.gartetor.AppConfig;
import com.gartetor.BaseApplication;
import com.gartetor.OpenShareActivity;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.scholarship.ui.NewsPaperWebViewer;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.rss.ShareCallBackRssActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;

import stubs.server.StubServer;

/** Shared links (ViewIntentRouter, as the home screen runs it on an ACTION_VIEW intent) and WeiXinLoadingActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedLinkTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		// Clears static callbacks that an earlier test may have set, so routing starts from a
		// known state.
		AppConfig.loginAction = null;
		AppConfig.schoolDistrictAction = null;
		server = new StubServer();
		// The stub server answers on ports 80 and 8181 of localhost.
		server.start("127.0.0.1", 80, 8181);
		app = RuntimeEnvironment.getApplication();
		// School 3236 in logged-in mode is the default state, in which each link goes straight to
		// its target screen.
		UserPrefs.setSchoolId(app, 3236);
		UserPrefs.setMode(app, UserPrefs.MODE_LOGGED_IN);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * These are kept as fields so a test can feed a result back to the router and read what the
	 * home activity starts afterwards.
	 */
	private Activity home;
	private ViewIntentRouter router;

	/**
	 * Each call builds a fresh home activity, so started intents from an earlier call do not mix
	 * with this one.
	 */
	private ShadowActivity.IntentForResult route(String query) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("lanxi://share?" + query));
		home = Robolectric.buildActivity(Activity.class, view).create().get();
		router = new ViewIntentRouter(home);
		router.handleViewAction();
		return shadowOf(home).getNextStartedActivityForResult();
	}

	@Test
	public void eachMediaTypeOpensItsScreen() throws Exception {
		// Media type 1 is an article. It opens ShareCallBackRssActivity with request code 1001,
		// and siteID 7 arrives as the chnlUuid extra.
		ShadowActivity.IntentForResult article = route("shareMediaType=1&id=55&siteID=7&cataId=3&source=weixin");
		assertEquals(1001, article.requestCode);
		assertEquals(ShareCallBackRssActivity.class.getName(), article.intent.getComponent().getClassName());
		assertEquals("55", article.intent.getStringExtra("id"));
		assertEquals("7", article.intent.getStringExtra("chnlUuid"));

		// Media type 4 also opens the article screen, but chnlUuid comes from dxid and the type
		// extra is 2.
		Intent paperArticle = route("shareMediaType=4&id=n101&dxid=n01").intent;
		assertEquals(ShareCallBackRssActivity.class.getName(), paperArticle.getComponent().getClassName());
		assertEquals("n01", paperArticle.getStringExtra("chnlUuid"));
		assertEquals(2, paperArticle.getIntExtra("type", 0));

		// Media type 0 is a book, which goes through the loading screen. A languageType of 0 gives
		// KEY_IS_CHINESE true.
		Intent book = route("shareMediaType=0&d=b1003&dxNumber=13600003&languageType=0").intent;
		assertEquals(WeiXinLoadingActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("b1003", book.getStringExtra(BookDetailActivity.KEY_D));
		assertTrue(book.getBooleanExtra(BookDetailActivity.KEY_IS_CHINESE, false));

		// Media type 2 is a journal. The dxNumber is passed on as KEY_DX_NUMBER.
		Intent journal = route("shareMediaType=2&d=j2001&dxNumber=72000001&languageType=1").intent;
		assertEquals(JournalDetailActivity.class.getName(), journal.getComponent().getClassName());
		assertEquals("72000001", journal.getStringExtra(JournalDetailActivity.KEY_DX_NUMBER));

		// The JSON is URL-encoded twice: once here and again when it is appended to the query. The
		// router is expected to recover the BookInfo title from it.
		String json = URLEncoder.encode("{\"dxid\":\"11000001\",\"title\":\"红楼梦\",\"author\":\"曹雪芹\"}", "utf-8");
		Intent opds = route("shareMediaType=3&json=" + URLEncoder.encode(json, "utf-8")).intent;
		assertEquals(OpdsBookDetailActivity.class.getName(), opds.getComponent().getClassName());
		assertEquals("红楼梦", ((BookInfo) opds.getSerializableExtra("bookInfo")).getTitle());

		// For a newspaper the URL ends with dxNumber first and d second, the reverse of the order
		// in the link.
		Intent paper = route("shareMediaType=6&d=n3001&dxNumber=82000001").intent;
		assertEquals(NewsPaperWebViewer.class.getName(), paper.getComponent().getClassName());
		assertTrue(paper.getStringExtra("jsonurl").endsWith("dxNumber=82000001&d=n3001"));
	}

	@Test
	public void linkWithoutItsPartsOpensNothingOrItsDefault() {
		// A link with no shareMediaType starts nothing, so route returns null.
		assertNull(route("id=55"));
		// Without languageType the flag is written as false; the default of true passed to the
		// getter shows that the extra is actually present.
		Intent book = route("shareMediaType=0&d=b1003&dxNumber=13600003").intent;
		assertEquals(WeiXinLoadingActivity.class.getName(), book.getComponent().getClassName());
		assertFalse(book.getBooleanExtra(BookDetailActivity.KEY_IS_CHINESE, true));
	}

	@Test
	public void guestGoesThroughLoginFirst() {
		// In login-required mode the router sends the reader to log in first, with request code
		// 995, and holds back the journal screen.
		UserPrefs.setMode(app, UserPrefs.MODE_LOGIN_REQUIRED);
		ShadowActivity.IntentForResult login = route("shareMediaType=2&d=j2001&dxNumber=72000001&languageType=0");
		assertEquals(995, login.requestCode);
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Only the login screen was started; the journal waits for the login result.
		assertNull(shadowOf(home).getNextStartedActivityForResult());

		// A RESULT_OK for request 995 makes the router start the held journal link, with request
		// code 1001.
		router.onActivityResult(995, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult journal = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1001, journal.requestCode);
		assertEquals(JournalDetailActivity.class.getName(), journal.intent.getComponent().getClassName());

		// With school id -1 the router opens the school-district screen instead of the book, in
		// the same login-required mode.
		UserPrefs.setSchoolId(app, -1);
		Intent school = route("shareMediaType=0&d=b1003&dxNumber=13600003&languageType=0").intent;
		assertEquals(SchoolDistrictActivity.class.getName(), school.getComponent().getClassName());
	}

	@Test
	public void weiXinLoadingOpensTheBookDetail() throws Exception {
		Intent book = route("shareMediaType=0&d=b1003&dxNumber=13600003&languageType=0").intent;
		// Clears the intents queued so far, so that the loop below sees only what the loading
		// screen starts.
		shadowOf(app).clearNextStartedActivities();
		WeiXinLoadingActivity loading = Robolectric.buildActivity(WeiXinLoadingActivity.class, book).create().get();
		Intent detail = null;
		// Polls for up to 20 s of wall time, running main-looper tasks and sleeping 20 ms each
		// round, until the loading screen starts the detail screen.
		long end = System.currentTimeMillis() + 20000;
		while (detail == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			detail = shadowOf(loading).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertNotNull(detail);
		assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
		BookDetailUrlInfo urls = detail.getParcelableExtra("bookDetailUrlInfo");
		// The read URL is built from the link's dxNumber, 13600003.
		assertTrue(urls.getReadUrl().endsWith("read.jsp?dxNumber=13600003"));
		// The loading screen finishes itself once the detail screen is started.
		assertTrue(loading.isFinishing());
	}

	@Test
	public void sharedLinkOpensItsArticleThroughGetUrlParas() throws Exception {
		// the link the sharing endpoint hands out for an article, opened from outside the app
		String link = ShareUtil.getShareUrl("shareMediaType=1&id=55&siteID=7&cataId=3", app);
		OpenShareActivity open = Robolectric.buildActivity(OpenShareActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
		Intent view = null;
		// Waits for up to 500 rounds of 20 ms, about 10 s, for OpenShareActivity to start its view
		// intent.
		for (int i = 0; i < 500 && view == null; i++) {
			Thread.sleep(20);
			view = shadowOf(open).getNextStartedActivity();
		}
		assertNotNull(view);
		// The query of that intent is routed like a link from outside. It must give the same
		// article, id and chnlUuid as the original share query.
		ShadowActivity.IntentForResult article = route(view.getData().getEncodedQuery());
		assertEquals(ShareCallBackRssActivity.class.getName(), article.intent.getComponent().getClassName());
		assertEquals("55", article.intent.getStringExtra("id"));
		assertEquals("7", article.intent.getStringExtra("chnlUuid"));
	}
}
