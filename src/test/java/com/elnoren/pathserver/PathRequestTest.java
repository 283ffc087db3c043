package com.elnoren.pathserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gartetor.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PathRequestTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The activity's request uses this fixed device id.
		BaseApplication.uniqueId = "robolectric-device";
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** WebAppViewerFragment.openBookFromProtocol: the path server answers the book; the screen returns it. */
	@Test
	public void pathRequestAnswersTheBook() throws Exception {
		ShadowActivity result = request("book://book.m.library.example/shelf/path.jspx?ssid=10001&usestyle=2");
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		BookResponse response = (BookResponse) result.getResultIntent().getSerializableExtra("response");
		assertEquals("春江花月夜", response.getTitle());
		assertEquals("10001", response.getSsid());
		// usestyle=2 from the protocol's query string comes back as an int extra; -1 would mean it
		// is missing.
		assertEquals(2, result.getResultIntent().getIntExtra("usestyle", -1));
	}

	/** An unknown book and an unreachable server give the error codes WebAppViewerFragment hands to its PathHandler. */
	@Test
	public void failuresGiveErrorCodes() throws Exception {
		assertEquals(3, request("book://book.m.library.example/shelf/path.jspx?ssid=999").getResultCode());
		server.stop();
		// The server is stopped before the second request, so the 1 comes from the failed
		// connection rather than from the lookup.
		assertEquals(1, request("book://book.m.library.example/shelf/path.jspx?ssid=10001").getResultCode());
	}

	private ShadowActivity request(String bookProtocol) throws Exception {
		// The extra key is spelled bookProtocal, as the activity reads it.
		Intent intent = new Intent().putExtra("bookProtocal", bookProtocol).putExtra("userName", "guest");
		Activity activity = Robolectric.buildActivity(PathRequestActivity.class, intent).create().get();
		long end = System.currentTimeMillis() + 20000;
		// The request finishes off the main thread, so the loop keeps idling the main looper for
		// posted results and ends at finish or after 20 s.
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return shadowOf(activity);
	}
}
