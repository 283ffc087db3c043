/*
 * Opens messages of each type through the loading dialog, as a push click does, and checks which
 * screen MessageOpener starts and which extras it passes. The dialog loads the body from the stub
 * server and must finish once it has started the next activity. A second test stops the server
 * after the first opening and expects the same message to open again, so the body must then come
 * from a local cache.
 */
package com.gartetor.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.BaseApplication;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.document.WebViewerParams;
import com.gartetor.message.push.LoadingMessageBodyDlg;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.scholarship.ui.NewsPaperWebViewer;
import com.gartetor.ui.WebAppViewerActivity;
import com.gartetor.ui.WeiXinLoadingActivity;
import com.gartetor.ui.rss.ShareCallBackRssActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** A message opened through LoadingMessageBodyDlg (as a push click opens it): MessageOpener opens the screen of its type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageOpenerTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		server = new StubServer();
		server.start("127.0.0.1", 80, 8181);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds a message with its category menu and passes it under pushMessage, the same key a push
	 * click uses. Only create is called on the dialog. The loop polls the dialog's shadow for a
	 * started activity for up to 20 seconds.
	 */
	private Intent open(int id, int cataId, int typeId) throws InterruptedException {
		MessageMenu menu = new MessageMenu();
		menu.setId(cataId);
		menu.setName("系统通知");
		MessageProfile message = new MessageProfile();
		message.setId(id);
		message.setCataId(cataId);
		message.setTypeId(typeId);
		message.setMenu(menu);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingMessageBodyDlg.class);
		intent.putExtra("pushMessage", message);
		Activity dialog = Robolectric.buildActivity(LoadingMessageBodyDlg.class, intent).create().get();
		long end = System.currentTimeMillis() + 20000;
		Intent started = null;
		while (started == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(dialog).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertNotNull("message " + id, started);
		assertTrue(dialog.isFinishing());
		return started;
	}

	@Test
	public void eachTypeOpensItsScreenWithItsItem() throws Exception {
		// Type 1 opens the shared-article screen with type 5, and type 2 opens it with type 2;
		// both take the id and channel uuid from the message body.
		Intent rss = open(104, 2, 1);
		assertEquals(ShareCallBackRssActivity.class.getName(), rss.getComponent().getClassName());
		assertEquals("55", rss.getStringExtra("id"));
		assertEquals("7", rss.getStringExtra("chnlUuid"));
		assertEquals(5, rss.getIntExtra("type", 0));

		Intent paperArticle = open(107, 2, 2);
		assertEquals(ShareCallBackRssActivity.class.getName(), paperArticle.getComponent().getClassName());
		assertEquals("n101", paperArticle.getStringExtra("id"));
		assertEquals("n01", paperArticle.getStringExtra("chnlUuid"));
		assertEquals(2, paperArticle.getIntExtra("type", 0));

		// Type 3 goes through the loading screen with the book's keys, and type 4 opens the
		// journal detail with open type 3.
		Intent book = open(102, 1, 3);
		assertEquals(WeiXinLoadingActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("b1003", book.getStringExtra(BookDetailActivity.KEY_D));
		assertEquals("13600003", book.getStringExtra(BookDetailActivity.KEY_DX_NUMBER));

		Intent journal = open(108, 2, 4);
		assertEquals(JournalDetailActivity.class.getName(), journal.getComponent().getClassName());
		assertEquals("j2001", journal.getStringExtra(JournalDetailActivity.KEY_D));
		assertEquals(3, journal.getIntExtra(JournalDetailActivity.KEY_OPEN_TYPE, 0));

		// For newspapers (type 5) the JSON address is built from the body's dxNumber and d values.
		Intent paper = open(109, 2, 5);
		assertEquals(NewsPaperWebViewer.class.getName(), paper.getComponent().getClassName());
		assertEquals("82000001", paper.getStringExtra("dxid"));
		assertTrue(paper.getStringExtra("jsonurl").endsWith("dxNumber=82000001&d=n3001"));

		Intent epub = open(106, 1, 6);
		assertEquals(OpdsBookDetailActivity.class.getName(), epub.getComponent().getClassName());
		BookInfo info = (BookInfo) epub.getSerializableExtra("bookInfo");
		assertEquals("红楼梦", info.getTitle());

		// For web messages (type 7) the menu name becomes the viewer title and the body HTML is
		// passed as its url. For type 8 the HTML is passed through getHtml instead.
		Intent web = open(101, 1, 7);
		assertEquals(WebAppViewerActivity.class.getName(), web.getComponent().getClassName());
		WebViewerParams params = web.getParcelableExtra("webViewerParams");
		assertEquals("系统通知", params.getTitle());
		assertEquals("<p>新版本已发布</p>", params.getUrl());

		Intent note = open(103, 2, 8);
		assertEquals("<p>周一闭馆</p>", ((WebViewerParams) note.getParcelableExtra("webViewerParams")).getHtml());

		Intent video = open(110, 2, 9);
		assertEquals(SsvideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertTrue(video.getStringExtra("videoListString").contains("videos/m2.mp4"));
	}

	@Test
	public void anOpenedBodyComesFromTheCacheTheSecondTime() throws Exception {
		open(101, 1, 7);
		// With the server stopped, the second opening can only succeed from the body stored by the
		// first.
		server.stop();
		Intent web = open(101, 1, 7);
		assertEquals(WebAppViewerActivity.class.getName(), web.getComponent().getClassName());
	}
}
