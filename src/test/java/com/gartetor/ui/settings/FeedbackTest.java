/*
 * Robolectric tests of the feedback screen against a StubServer that is started on loopback for
 * each test and stopped afterwards. A message sent from the text box must appear as a new row of
 * the server's feedback table, while a blank text only raises a toast. Two more tests check that
 * touching the message list hides the bottom panel and that the add-image button asks for a
 * picture through ACTION_PICK. setUp initialises the process-wide ImageLoader only if an earlier
 * test has not already done so.
 */
package com.gartetor.ui.settings;

import static com.elnoren.video.player.VideoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belvoro.R;
import com.elnoren.video.player.VideoTestSupport;
import com.elnoren.video.player.VideoTestSupport.Condition;
import com.gartetor.BaseApplication;
import com.gartetor.document.FeedbackMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.StubServer;

/** Feedback of a guest reader: a message reaches the server, an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		app = RuntimeEnvironment.getApplication();
		BaseApplication.uniqueId = "robolectric-device";
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Collects, in table order, the feedback rows whose ssid column equals the given value. Each
	 * row must carry an ssid, because its value is dereferenced.
	 */
	private List<Map<String, String>> sent(String ssid) {
		List<Map<String, String>> rows = new java.util.ArrayList<Map<String, String>>();
		for (Map<String, String> row : server.data.rows("feedback")) {
			if (row.get("ssid").equals(ssid)) {
				rows.add(row);
			}
		}
		return rows;
	}

	@Test
	public void messageReachesTheServer() throws Exception {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Counted after the first idle, so the wait below ends only when a row beyond those
		// present at that moment arrives.
		final int before = server.data.rows("feedback").size();
		EditText edit = (EditText) activity.findViewById(R.id.etFeedbackMsg);
		edit.requestFocus();
		edit.setText("借阅记录打不开");
		activity.findViewById(R.id.btnSendMsg).performClick();
		waitFor(new Condition() {
			public boolean done() {
				return server.data.rows("feedback").size() > before;
			}
		});

		List<Map<String, String>> rows = server.data.rows("feedback");
		// The newest row is taken to be the last one in the table.
		assertEquals("借阅记录打不开", rows.get(rows.size() - 1).get("content"));
		// A successful send empties the text box.
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void aFingerOnTheListPutsTheKeyboardAway() {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.etFeedbackMsg).requestFocus();
		// The text box gets focus first, so the tap on the list has a keyboard to put away; the
		// observed result is the bottom panel turning GONE.
		VideoTestSupport.tap(activity.findViewById(R.id.elvFeedbackMsg));
		assertEquals(View.GONE, activity.findViewById(R.id.rlBottomPanle).getVisibility());
	}

	@Test
	public void emptyMessageIsRefused() throws Exception {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The number of messages on screen before the send; a refused send must leave it
		// unchanged.
		int shown = activity.messages.size();
		((EditText) activity.findViewById(R.id.etFeedbackMsg)).setText("   ");
		activity.findViewById(R.id.btnSendMsg).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.no_feedback_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(shown, activity.messages.size());
		// The feedback table still holds the two rows this test expects from the stub server, so
		// nothing was posted.
		assertEquals(2, server.data.rows("feedback").size());
	}

	@Test
	public void aPictureIsPickedAndTheScreenClosesByFinger() throws Exception {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		VideoTestSupport.tap(activity.findViewById(R.id.ibtnAddImage));
		// getNextStartedActivity returns the intent that the tap started, and its action must be a
		// picture pick.
		assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
		VideoTestSupport.tap(activity.findViewById(R.id.ibtnGoBack));
		assertTrue(activity.isFinishing());
	}
}
