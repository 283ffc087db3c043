/*
 * Checks that background tasks hand their outcome to a TaskListener through the main looper.
 * Before each test a JDK HttpServer starts on a free loopback port with one context that returns
 * the banner JSON and one that returns 500. ContentFetchTask is run against it, and the main
 * looper is pumped until the RecordingListener sees onPostExecute. A third test fills an RssSiteDb
 * with three rows and checks that RssSiteTask calls onPreExecute once, sends three progress items
 * and then a ReadingProgressInfo.
 */
package com.gartetor.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartetor.cache.RssSiteDb;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.logic.ContentFetchTask;
import com.gartetor.logic.RssSiteTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

	private static final String BANNERS = "{\"result\":1,\"msg\":[{\"id\":1,\"title\":\"开馆通知\"}]}";

	private HttpServer server;
	private String baseUrl;

	/**
	 * finished is set only in onPostExecute, and awaitResult polls that flag; progress keeps the
	 * order of arrival, which the tests index into.
	 */
	static class RecordingListener implements TaskListener {
		int preExecuteCount;
		final List<Object> progress = new ArrayList<Object>();
		Object result;
		boolean finished;

		@Override
		public void onPreExecute() {
			preExecuteCount++;
		}

		@Override
		public void onPostExecute(Object result) {
			this.result = result;
			finished = true;
		}

		@Override
		public void onUpdateProgress(Object progress) {
			this.progress.add(progress);
		}
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system choose a free port, and baseUrl later reads back the port that
		// was actually bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/apis/banner", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, 200, BANNERS);
			}
		});
		server.createContext("/apis/broken", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, 500, "error");
			}
		});
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * The length given to sendResponseHeaders is the UTF-8 byte count, so the Chinese characters
	 * are counted as their encoded bytes; closing the body ends the exchange.
	 */
	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * The task posts its result to the main looper, which runs only when it is idled. Each pass
	 * idles it and then sleeps 10 ms so the worker can make progress, for at most 20 seconds.
	 */
	private static void awaitResult(RecordingListener listener) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!listener.finished && System.currentTimeMillis() < deadline) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("listener got no result", listener.finished);
	}

	private RecordingListener fetch(String url) throws InterruptedException {
		RecordingListener listener = new RecordingListener();
		ContentFetchTask task = new ContentFetchTask(listener);
		task.execute(url);
		awaitResult(listener);
		// Besides calling back, the task itself must report that it has finished.
		assertTrue(task.isFinished());
		return listener;
	}

	@Test
	public void fetchedContentReachesTheListener() throws Exception {
		// The context matches on the path only, so the query is ignored and the body comes back
		// unchanged.
		assertEquals(BANNERS, fetch(baseUrl + "/apis/banner?schoolId=7").result);
	}

	@Test
	public void badOrMissingAnswerReachesTheListenerAsNull() throws Exception {
		assertNull(fetch(baseUrl + "/apis/broken").result);

		// A port that was just bound and then released is most likely closed, so the connection
		// fails and the result is null, the same as for a 500 answer.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = closed.getLocalPort();
		closed.close();
		assertNull(fetch("http://127.0.0.1:" + port + "/apis/banner").result);
	}

	@Test
	public void progressThenResultReachTheListener() throws Exception {
		RssSiteDb site = RssSiteDb.getInstance(RuntimeEnvironment.getApplication(), "site-task");
		for (int i = 1; i <= 3; i++) {
			RssSiteInfo info = new RssSiteInfo();
			info.setId("a-" + i);
			info.setTitle("文章" + i);
			info.setPubData("2024-05-0" + i);
			info.setArticleLink("http://rss.example/a-" + i + ".html");
			assertTrue(site.save(info));
		}

		RecordingListener listener = new RecordingListener();
		RssSiteTask task = new RssSiteTask();
		task.setListener(listener);
		task.setSiteSource(site);
		task.execute();
		// The count is already 1 when execute returns, before any idling, so onPreExecute runs
		// during execute itself.
		assertEquals(1, listener.preExecuteCount);
		awaitResult(listener);

		// Each of the three saved rows arrives as one progress item, and the result's chapter is
		// 3.
		assertEquals(3, listener.progress.size());
		assertTrue(listener.progress.get(0) instanceof RssChannelItemInfo);
		ReadingProgressInfo page = (ReadingProgressInfo) listener.result;
		assertEquals(3, page.getChapter());
		assertEquals(1, page.getTotal());
	}
}
