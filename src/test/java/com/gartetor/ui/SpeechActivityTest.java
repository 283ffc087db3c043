/*
 * Checks the speech screen in two cases: heard words and silence. In the first test the recognizer
 * is given fixed text. The screen is built and then driven by idling the main looper until it
 * finishes, and it must return RESULT_OK with the text as "result" plus a "parcelObject" extra. In
 * the second test no text is given: after two seconds the screen shows its not-recognized hint and
 * stays open, and tapping the end button closes it with RESULT_CANCELED. The text set on the
 * recognizer is static, so tearDown clears it.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvoro.R;
import com.elnoren.video.player.VideoTestSupport;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The speech screen, opened as the school search opens it (request 3), returns the words it heard as "result". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechActivityTest {

	@After
	public void tearDown() {
		// The spoken text is static on SpeechRecognizer, so it is cleared to keep the next test
		// from hearing it.
		SpeechRecognizer.setSpokenText(null);
	}

	@Test
	public void returnsTheWordsHeard() throws Exception {
		// The recognizer will report exactly this text as what it heard.
		SpeechRecognizer.setSpokenText("北京大学");
		com.gartetor.BaseApplication.uniqueId = "robolectric-device";
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, SpeechActivity.class);

		SpeechActivity activity = Robolectric.buildActivity(SpeechActivity.class, intent).setup().get();
		long end = System.currentTimeMillis() + 20000;
		// Each round advances the looper clock by 50 ms and sleeps 10 ms of real time. After 20 s
		// the test fails and reports what the input field shows.
		while (!activity.isFinishing()) {
			if (System.currentTimeMillis() > end) {
				fail("the speech screen did not close; it shows \"" + activity.inputText.getText() + "\"");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}

		// The heard text is shown in the input field as well as returned.
		assertEquals("北京大学", activity.inputText.getText().toString());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("北京大学", result.getStringExtra("result"));
		assertTrue(result.hasExtra("parcelObject"));
	}

	@Test
	public void theEndButtonClosesWhenNothingWasHeard() throws Exception {
		com.gartetor.BaseApplication.uniqueId = "robolectric-device";
		Application app = RuntimeEnvironment.getApplication();
		SpeechActivity activity = Robolectric.buildActivity(SpeechActivity.class, new Intent(app, SpeechActivity.class))
				.setup().get();
		// Two seconds of looper time with no spoken text make the screen show its not-recognized
		// hint without closing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("未识别出您的语音。", activity.inputText.getHint().toString());
		assertTrue(!activity.isFinishing());

		// The end button closes the screen even when nothing was heard, and the result is
		// RESULT_CANCELED.
		VideoTestSupport.tap(activity.findViewById(R.id.btnEndSpeech));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
