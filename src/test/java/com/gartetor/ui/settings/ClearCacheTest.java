/*
 * Robolectric tests of the settings screen's cache row. The row first shows the combined size of
 * two folders, and a click empties them. setUp resets the database singletons and points the app
 * and cache roots at a fresh temporary folder. It then seeds one file in each folder and binds
 * ClearCacheService in-process, so the screen's binding reaches a live instance. The test reads
 * the row's text through waitForSize, which drives the main looper until the expected label
 * appears or twenty seconds pass.
 */
package com.gartetor.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.video.player.VideoTestSupport;
import com.elnoren.util.AppConstants;
import com.gartetor.BaseApplication;
import com.gartetor.cache2.CacheManager;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssDatabaseManager;
import com.gartetor.cache.RssSiteDb;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The settings screen's clear cache: the cached images and downloads are sized, then cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearCacheTest {

	private File images;
	private File downloads;

	@Before
	public void setUp() throws Exception {
		// Clears the static singleton fields by reflection, so each test builds its databases anew
		// inside the fresh Robolectric application. RssSiteDb keeps its field under the plural
		// name.
		for (Class<?> c : new Class<?>[] { CollectionDao.class, RssDatabaseManager.class, RssSiteDb.class }) {
			Field field = c.getDeclaredField(c == RssSiteDb.class ? "instances" : "instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		BaseApplication.uniqueId = "robolectric-device";
		// A new temporary folder for each run, so the sizes the screen counts come only from the
		// files seeded below.
		AppConstants.appDir = Files.createTempDirectory("ilibrary").toFile();
		CacheManager.getInstance().setRootDirectory(new File(AppConstants.appDir, "cache"));
		images = CacheManager.getInstance().getDir("images");
		// the folders are registered once per process: pictures that earlier tests' screens cached stay in it
		FileUtils.deleteQuietly(images);
		// The downloads folder sits beside the cache root under appDir, not inside CacheManager's
		// tree.
		downloads = new File(AppConstants.appDir, "download");
		// 1000 + 2048 = 3048 bytes in total, which the screen shows as 3048 / 1024 ≈ 2.98
		// kilobytes.
		write(new File(images, "cover.png"), 1000);
		write(new File(downloads, "chapter.bin"), 2048);
		Application app = RuntimeEnvironment.getApplication();
		// the device's display settings
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// Binding is routed to this service's binder, so the activity's bindService connects
		// without a separate process.
		ClearCacheService service = Robolectric.setupService(ClearCacheService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClearCacheService.class),
				service.onBind(null));
	}

	/**
	 * Writes size zero bytes and creates any missing parent folders first; only the file length
	 * matters to the test.
	 */
	private static void write(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
	}

	/**
	 * Polls until the label equals size exactly. Each round runs the pending main-looper tasks,
	 * then sleeps so background work can post its result. After twenty seconds it fails and
	 * reports the text then shown.
	 */
	private static void waitForSize(TextView view, String size) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!view.getText().toString().equals(size)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out, shows " + view.getText());
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void cacheIsSizedThenCleared() throws Exception {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		TextView size = (TextView) activity.findViewById(R.id.sivCleanCache).findViewById(R.id.tvRightTitle);
		// The label the seeded 3048 bytes should produce once the sizing finishes.
		waitForSize(size, "(2.98K)");

		activity.findViewById(R.id.sivCleanCache).performClick();
		waitForSize(size, "(0B)");
		// The folders themselves must survive the clearing: listFiles returns null for a missing
		// folder, and this line would then fail.
		assertEquals(0, images.listFiles().length);
		assertEquals(0, downloads.listFiles().length);
		assertEquals(activity.getString(R.string.message_remove_cache_complete),
				((TextView) activity.findViewById(R.id.tvClearCacheProgress)).getText().toString());
		assertFalse(new File(images, "cover.png").exists());

		// the title row's back button leaves the settings
		VideoTestSupport.tap(activity.findViewById(R.id.btnDone));
		assertTrue(activity.isFinishing());
	}
}
