/*
 * Sends a push-service text-message broadcast to the app and checks that the registered handler
 * stores the message, shows a notification with its description, and opens the message when the
 * notification is clicked. An empty text must produce no notification. The test runs with a plain
 * Application and a stub server on ports 80 and 8181.
 */
package com.gartetor.message.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gartetor.messagecenter.MessageCenterDao;
import com.gartetor.messagecenter.MessageProfile;
import com.gartetor.push.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.StubServer;

/** A text message from XG reaches MessageReceiver, PushMessageHandler stores and notifies it; a click opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new StubServer();
		server.start("127.0.0.1", 80, 8181);
		app = RuntimeEnvironment.getApplication();
		// The handler is registered before any broadcast; the looper drain lets the registration
		// finish.
		PushManager.getInstance().setListener(app, new PushMessageHandler());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void textMessageIsStoredNotifiedAndOpenedOnClick() throws Exception {
		// The JSON has the fields of a message profile: the handler stores it under id 101, uses
		// description as the notification text, and cataname becomes the menu name.
		String json = "{\"id\":101,\"cataid\":1,\"typeid\":7,\"typename\":\"网页\",\"title\":\"新版本发布\","
				+ "\"description\":\"新版本已发布\",\"cataname\":\"系统通知\",\"unread\":1}";
		// what the XG service broadcasts for a text message
		app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
				.putExtra("type", 3).putExtra("content", json));
		shadowOf(Looper.getMainLooper()).idle();

		// The message must be in the message centre database under id 101.
		MessageProfile stored = new MessageCenterDao(app).getProfile(101, "");
		assertEquals("新版本发布", stored.getTitle());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("新版本已发布", shadowOf(shown.get(0)).getContentText());

		// Sending the notification's PendingIntent stands in for a click; the activity it starts
		// is read from the application's shadow.
		shown.get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertTrue(started.getBooleanExtra("isFromPush", false));
		// The started intent carries the whole profile serialized, so its menu survives and still
		// has the name from cataname.
		MessageProfile opened = (MessageProfile) started.getSerializableExtra("pushMessage");
		assertEquals(101, opened.getId());
		assertEquals("系统通知", opened.getMenu().getName());
	}

	@Test
	public void emptyTextIsNotNotified() {
		// Same broadcast with empty content: nothing may be notified.
		app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
				.putExtra("type", 3).putExtra("content", ""));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
	}
}
