/*
 * Exercises the push manager against a stub server, with area 36 and school 3236 stored as the
 * reader's choice before each test. Registration and cancellation run asynchronously, so
 * waitForState polls the push_shared_data preferences for the state key each step writes, and
 * drains the main looper between polls. The tests then read the stub's pushClients map, which is
 * keyed by token. Click handling is checked synchronously: a custom payload reaches the callback,
 * while a plain message starts the main activity, whose extras then drive the push notice screen.
 */
package com.gartetor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.R;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.school.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubs.server.MessagesEndpoints;
import stubs.server.StubServer;

/** Push on at the home screen (PushManager.setListener as MainActivity calls it), logout cancel, notification clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {

	private StubServer server;
	private Application app;
	/**
	 * A one-slot holder lets the anonymous callback hand custom content back to the test; it stays
	 * null until onPushMessage runs.
	 */
	private final String[] custom = new String[1];

	/**
	 * Token events are ignored here, and only the message's custom content is recorded, for the
	 * click test.
	 */
	private final PushCallback callback = new PushCallback() {
		public void onPushToken(Context context, String text) {
		}

		public void onPushMessage(Context context, String title, String description, String customContent) {
			custom[0] = customContent;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new StubServer();
		// Started before every request and stopped in tearDown, so each test can bind the same
		// ports again.
		server.start("127.0.0.1", 80, 8181);
		app = RuntimeEnvironment.getApplication();
		// The server records these ids with the registered client, and the first test checks them
		// back as strings.
		UserPrefs.setAreaId(app, 36);
		UserPrefs.setSchoolId(app, 3236);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls every 20 ms for up to 20 seconds and returns on timeout without failing, so a missing
	 * key shows up in the caller's own assertions. Idling the looper lets callbacks posted to the
	 * main thread run and write the key.
	 */
	private void waitForState(String key) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!app.getSharedPreferences("push_shared_data", Context.MODE_PRIVATE).contains(key)
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void tokenIsRegisteredAtTheServerAndCancelledAtLogout() throws Exception {
		PushManager.getInstance().setListener(app, callback);
		waitForState("add_client_state");
		// The token is read only after the add state exists, so registration has stored it by
		// then.
		String token = PushPreferences.getString(app, "token");
		assertFalse(token.isEmpty());
		Map<String, String> client = MessagesEndpoints.current.pushClients.get(token);
		assertEquals("3236", client.get("schoolId"));
		assertEquals("36", client.get("areaId"));

		// The array slot lets the anonymous listener set a flag that the test reads after the
		// wait.
		final boolean[] cancelled = new boolean[1];
		PushManager.getInstance().cancelPushAccount(app, new EmptyTaskListener() {
			public void onPostExecute(Object result) {
				// Only a result of 1 counts as cancelled; any other value leaves the flag false.
				cancelled[0] = (Integer) result == 1;
			}
		});
		waitForState("cancel_client_state");
		assertTrue(cancelled[0]);
		assertNull(MessagesEndpoints.current.pushClients.get(token));
	}

	@Test
	public void cancellingAnUnknownClientIsRefused() throws Exception {
		// The stub never registered this token, so the server has no client to remove.
		PushPreferences.saveToken(app, "unknown-token");
		PushManager.getInstance().cancelPushAccount(app, new EmptyTaskListener());
		waitForState("cancel_client_state");
		// The default of -1 tells an unwritten key apart from the stored 0 that marks a refused
		// cancel.
		assertEquals(0, app.getSharedPreferences("push_shared_data", Context.MODE_PRIVATE).getInt("cancel_client_state", -1));
	}

	@Test
	public void clicksOpenTheMessageOrTheApp() {
		PushManager.getInstance().setListener(app, callback);
		// With customPushMsgType 1, the test expects the inner customPushMsg string, once
		// unescaped, to arrive as the callback's custom content.
		PushManager.getInstance().onClicked(app, "t", "c", "{\"customPushMsgType\":1,\"customPushMsg\":\"{\\\"id\\\":7}\"}");
		assertEquals("{\"id\":7}", custom[0]);

		// With null custom content, the test expects the main activity to start instead, flagged
		// isFromPush and carrying the description as its message.
		PushManager.getInstance().onClicked(app, "title", "plain text", null);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertTrue(started.getBooleanExtra("isFromPush", false));
		assertEquals("plain text", started.getStringExtra("message"));

		// the splash shows a plain message on the push notice, whose button says what it does and closes it
		PushNotificationActivity notice = Robolectric.buildActivity(PushNotificationActivity.class,
				new Intent(app, PushNotificationActivity.class).putExtras(started)).setup().get();
		assertEquals("plain text", ((TextView) notice.findViewById(R.id.tvContent)).getText().toString());
		Button ok = (Button) notice.findViewById(R.id.btnOk);
		// Checks only that the button has some label, not its exact wording.
		assertTrue(ok.getText().length() > 0);
		VideoTestSupport.tap(ok);
		assertTrue(notice.isFinishing());
	}
}
