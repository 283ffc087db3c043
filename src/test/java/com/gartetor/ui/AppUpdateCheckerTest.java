/*
 * Runs the app update check against a stub server, with the package name set before each test so
 * the server answers for this app. checkAndWait clears Global.verName, starts the check and polls
 * for up to 20 seconds until a name is set. It then sleeps and idles the main looper so a dialog
 * can show. The first test ignores the offered version and checks that a second run shows no
 * dialog. The second test sets a beta name directly and expects no dialog.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.elnoren.document.Global;
import com.elnoren.util.AppConstants;
import com.gartetor.cache.RssPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

/** The check the home screen runs: a newer version is offered until the reader ignores it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateCheckerTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		AppConstants.packageName = "com.belvoro.lanxi";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void checkAndWait(Activity activity) throws Exception {
		// Cleared first, so the loop waits for this run's value rather than one left from an
		// earlier run.
		Global.verName = null;
		new AppUpdateChecker(activity).checkUpdate();
		long end = System.currentTimeMillis() + 20000;
		// Ends on a non-empty name or on timeout, without failing; a timeout would show up as a
		// missing dialog.
		while ((Global.verName == null || Global.verName.isEmpty()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// A short pause followed by one idle gives the check time to post its dialog and lets the
		// main looper show it.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ignoredVersionIsNotOfferedAgain() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		checkAndWait(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// The neutral button stores the offered version name as ignored.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3.2.0", RssPreferences.getIgnoreVersionName(activity));

		// Clears the recorded dialog so the null check below sees only the second run.
		ShadowAlertDialog.reset();
		checkAndWait(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void betaVersionNameOffersNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Global.verName = "3.1.1-beta";
		// Called directly with the beta name, with no server check.
		new AppUpdateChecker(activity).showUpdateDialog();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
