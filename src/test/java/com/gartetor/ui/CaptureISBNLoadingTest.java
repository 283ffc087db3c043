/*
 * Robolectric tests feed an ISBN string to CaptureISBNLoading through the "CaptureIsbn" extra,
 * with the school id set to 1002 and a local StubServer answering. A known code must close the
 * screen and then appear in the user's ScannedRecordTable with the book's title and the bare ISBN.
 * An unknown code must show a toast and store nothing, and text that is not an ISBN must show a
 * refusal toast.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gartetor.BaseApplication;
import com.gartetor.cache.ScannedRecordTable;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.school.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Codes typed in the home screen's manual ISBN entry, as submitManualIsbn hands them to CaptureISBNLoading. */
@RunWith(RobolectricTestRunner.class)
public class CaptureISBNLoadingTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		BaseApplication.uniqueId = "robolectric-device";
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		app = RuntimeEnvironment.getApplication();
		// The school id is stored before any screen starts, so the lookup runs for school 1002.
		UserPrefs.setSchoolId(app, 1002);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private CaptureISBNLoading load(String code) {
		return Robolectric.buildActivity(CaptureISBNLoading.class, new Intent().putExtra("CaptureIsbn", code))
				.setup().get();
	}

	/**
	 * Idles the main looper every 20 ms until the screen finishes, failing after 20 seconds.
	 */
	private static void awaitClosed(CaptureISBNLoading loading) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!loading.isFinishing()) {
			if (System.currentTimeMillis() > end) {
				fail("the loading screen stays open");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void typedIsbnIsFoundAndRecorded() throws Exception {
		CaptureISBNLoading loading = load("978-7-302-02368-5");
		awaitClosed(loading);
		// The table belongs to the current username, and it is the same one the screen writes to.
		ScannedRecordTable records = ScannedRecordTable.getInstance(app, UserPrefs.getUsername(app));
		long end = System.currentTimeMillis() + 20000;
		// The record may be written after the screen has closed, so the count is polled with its
		// own 20-second deadline.
		while (records.count() == 0) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		SearchResultInfo saved = (SearchResultInfo) records.getAll().get(0).get("resultInfo");
		assertEquals("数据结构", saved.getTitle());
		// The typed hyphens are dropped: "978-7-302-02368-5" is stored as "9787302023685".
		assertEquals("9787302023685", saved.getIsbn());
	}

	@Test
	public void unknownIsbnSaysSoAndCloses() throws Exception {
		CaptureISBNLoading loading = load("978-7-000-00000-1");
		awaitClosed(loading);
		assertEquals("抱歉，没有查到此书！", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// Checked after the screen has closed, so a late write for the unknown code would already
		// be there.
		assertEquals(0, ScannedRecordTable.getInstance(app, UserPrefs.getUsername(app)).count());
	}

	@Test
	public void textWithoutAnIsbnIsRefused() throws Exception {
		load("not a code");
		long end = System.currentTimeMillis() + 20000;
		// The loop ends on the first toast or at the deadline without failing; if no toast came,
		// getLatestToast() is null and the next line fails.
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("ISBN不合法", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}
}
