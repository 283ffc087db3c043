/*
 * Tests the about screen's update check against a stub server, where clicking the button leads
 * either to a dialog offering a newer release or to a toast saying the app is current. Setup
 * starts the server and sets the static package name to the apkid of the server's release record,
 * plus a fixed device id. The application is the plain Application class. check polls the main
 * looper until a dialog or a toast appears, failing after 20 s.
 */
package com.gartetor.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvoro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.elnoren.util.AppConstants;
import com.gartetor.BaseApplication;

import stubs.server.StubServer;

/** The about screen's update check (version 3.1.0 in the manifest) against the server's release of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutUpdateTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		// This package name must match the apkid the server's release record is found by, as the
		// second test looks it up the same way.
		AppConstants.packageName = "com.belvoro.lanxi";
		BaseApplication.uniqueId = "robolectric-device";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private AboutBelvoroActivity check() throws Exception {
		AboutBelvoroActivity activity = Robolectric.buildActivity(AboutBelvoroActivity.class).setup().get();
		assertEquals("检查更新", ((TextView) activity.findViewById(R.id.btnCheckUpdate)).getText().toString());
		activity.findViewById(R.id.btnCheckUpdate).performClick();
		long end = System.currentTimeMillis() + 20000;
		// Either outcome ends the wait: a dialog for a newer release, or a toast when nothing is
		// newer.
		while (ShadowAlertDialog.getLatestAlertDialog() == null && ShadowToast.shownToastCount() == 0) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return activity;
	}

	@Test
	public void newerVersionIsOfferedAndItsApkDownloaded() throws Exception {
		AboutBelvoroActivity activity = check();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("3.2.0"));
		assertTrue(shadowOf(dialog).getMessage().toString().contains("新增离线下载进度显示"));

		// The positive button starts an ACTION_VIEW intent whose data is the download URL on the
		// stub server.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// Opens that URL directly to check the server really serves a package: its content type,
		// and a first byte of 'P', as an APK is a zip archive and zip files start with PK.
		HttpURLConnection connection = (HttpURLConnection) new URL(started.getDataString()).openConnection();
		assertEquals("application/vnd.android.package-archive", connection.getContentType());
		InputStream in = connection.getInputStream();
		assertEquals('P', in.read());
		in.close();
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		// Setting the server's release version to the manifest's 3.1.0 means the check finds
		// nothing newer, so no dialog opens and only the up-to-date toast appears.
		server.data.find("apk", "apkid", "com.belvoro.lanxi").put("version", "3.1.0");
		check();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("已是最新版本", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}
}
