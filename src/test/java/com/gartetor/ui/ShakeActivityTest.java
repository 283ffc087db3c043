/*
 * Checks that the shake screen reacts to accelerometer input. Setup starts a stub server, builds
 * the activity, and adds a fake accelerometer to its sensor manager before the activity is started
 * and resumed. The shake helper sends one reading to the registered listeners and then drains the
 * main looper. One test sends a reading above the threshold and expects a vibration, the second
 * flipper page, and the shake URL loaded in the web view. The other sends a reading below the
 * threshold and expects none of that.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.Looper;
import android.webkit.WebView;

import com.belvoro.R;
import com.elnoren.core.CoreApplication;
import com.gartetor.ApiUrls;
import com.gartetor.BaseApplication;
import com.gartetor.util.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import stubs.server.StubServer;

/** The shake screen as SubscriptionFragment opens it: a shake past the threshold vibrates and opens the shake page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class ShakeActivityTest {

	private StubServer server;
	private ShakeActivity activity;
	private Sensor sensor;

	@Before
	public void setUp() throws Exception {
		// The device id is set before the activity is built.
		BaseApplication.uniqueId = "robolectric-device";
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		// Only create runs here. The accelerometer is added before start and resume, so it is
		// already in the sensor manager when the activity becomes resumed.
		ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class).create();
		activity = controller.get();
		sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(activity.sensorManager).addSensor(sensor);
		controller.start().resume();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sends one accelerometer reading to every listener registered with the shadow sensor manager.
	 * It then idles the main looper so that any vibration or page switch posted by the listener
	 * happens before the asserts.
	 */
	private void shake(float x, float y, float z) {
		shadowOf(activity.sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, y, z }).build());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shakeOpensTheShakePage() {
		// A y of 16 counts as a shake, but a y of 14 in the next test does not, so the threshold
		// lies between these readings.
		shake(3, 16, 9.8f);

		// The shadow vibrator records the length of the last vibration, 300 ms here.
		assertEquals(300L, shadowOf(activity.vibrator).getMilliseconds());
		assertEquals(1, activity.flipper.getDisplayedChild());
		WebView web = (WebView) activity.findViewById(R.id.webviewer);
		assertEquals(ApiUrls.shakeUrl, shadowOf(web).getLastLoadedUrl());
		// The stub server's shake page must carry the download command.
		assertTrue(HttpUtils.fetch(ApiUrls.shakeUrl).contains("CLIENT_DOWNLOAD_BOOK"));
	}

	@Test
	public void gentleMoveIsNoShake() {
		shake(3, 14, 9.8f);

		assertEquals(0L, shadowOf(activity.vibrator).getMilliseconds());
		// Child 0 of the flipper is still showing, so the page did not switch.
		assertEquals(0, activity.flipper.getDisplayedChild());
	}
}
