package com.gartetor.school;

import static com.elnoren.video.player.VideoTestSupport.waitFor;

import android.content.Context;

import com.elnoren.video.player.VideoTestSupport.Condition;
import com.gartetor.AppConfig;
import com.gartetor.BaseApplication;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.CityDao;
import com.gartetor.school.database.DbManager;
import com.gartetor.school.database.SchoolDao;

import java.lang.reflect.Field;

/** Shared steps of the school and login tests: fresh singletons, a synced school list. */
final class SchoolTestSupport {

	private SchoolTestSupport() {
	}

	/**
	 * The DAOs and managers are singletons holding the previous test's application: drop them. The screens' injector
	 * (FanzhoulibModule) binds the device id the application computes at its start.
	 */
	static void resetSingletons() throws Exception {
		// Set before the singletons are rebuilt, since the injector binds the id when it is
		// created.
		BaseApplication.uniqueId = "robolectric-device";
		Class<?>[] classes = { DbManager.class, SchoolDao.class, AreaDao.class, CityDao.class, SchoolManager.class,
				LoginManager.class };
		for (Class<?> c : classes) {
			// Each listed class must keep a static field named "instance"; renaming it makes this
			// throw NoSuchFieldException.
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			// The null receiver sets the static field.
			field.set(null, null);
		}
	}

	/** The school list as the app loads it at start (SplashActivity: SchoolManager.refresh, LanXi sets customization). */
	static void syncSchools(Context context) throws Exception {
		// Set before refresh so the sync takes the customized path.
		AppConfig.customization = true;
		// An array, so the anonymous listener can set the flag.
		final boolean[] loaded = new boolean[1];
		SchoolManager manager = SchoolManager.getInstance(context);
		manager.setListener(new DataLoadedListener() {
			@Override
			public void onDataLoaded() {
				loaded[0] = true;
			}
		});
		manager.refresh();
		waitFor(new Condition() {
			@Override
			public boolean done() {
				return loaded[0];
			}
		});
		// Cleared so the manager singleton keeps no listener from this test.
		manager.setListener(null);
	}
}
