/*
 * Fetches message bodies through MessageBodyLoader from the stub server and checks what reaches
 * the task listener. A web message gives its HTML content, a book message gives a book detail
 * JSON, and an unknown id gives the server's error text instead of a body. The device id is set by
 * hand because the tests run with a plain Application.
 */
package com.gartetor.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gartetor.BaseApplication;
import com.gartetor.async.EmptyTaskListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** Opening a message (MessageOpener, LoadingMessageBodyDlg): MessageBodyLoader fetches its body from messageDetail.jspx. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageBodyTest {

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

	/** The body, or the error text, MessageBodyLoader hands to its listener (MessageFetchTask). */
	private Object load(int id, int typeId) throws InterruptedException {
		MessageProfile message = new MessageProfile();
		message.setId(id);
		message.setCataId(1);
		message.setTypeId(typeId);
		final Object[] result = new Object[1];
		MessageBodyLoader loader = new MessageBodyLoader(RuntimeEnvironment.getApplication(), message);
		loader.setListener(new EmptyTaskListener() {
			public void onPostExecute(Object t) {
				result[0] = t;
			}
		});
		loader.execute(new String[0]);
		long end = System.currentTimeMillis() + 20000;
		while (result[0] == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result[0];
	}

	@Test
	public void webMessageBodyIsLoaded() throws Exception {
		MessageBody body = (MessageBody) load(101, 7);
		assertEquals(101, body.getMsgId());
		assertEquals(7, body.getTypeId());
		// The body is itself a JSON string, and its content field holds the HTML.
		assertEquals("<p>新版本已发布</p>", new JSONObject(body.getBody()).getString("content"));
	}

	@Test
	public void bookMessageLoadsTheBookDetail() throws Exception {
		// Type 6 returns book detail JSON, whose bookPath ends in the book's file name.
		MessageBody body = (MessageBody) load(106, 6);
		JSONObject book = new JSONObject(body.getBody());
		assertEquals("红楼梦", book.getString("title"));
		assertTrue(book.getString("bookPath").endsWith("11000001.epub"));
	}

	@Test
	public void unknownMessageGivesTheServerError() throws Exception {
		// An unknown id makes the listener receive the server's message string instead of a
		// MessageBody.
		assertEquals("消息不存在", load(999, 7));
	}
}
