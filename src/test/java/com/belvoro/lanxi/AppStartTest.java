package com.belvoro.lanxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.gartetor.school.LoginService;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.SchoolDao;
import com.elnoren.bookshelf.BookShelf;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.ui.LoginActivity;
import com.gartetor.ui.MainActivity;
import com.gartetor.ui.MyAudios;
import com.gartetor.ui.MyNewspapers;
import com.gartetor.ui.MyVideos;
import com.gartetor.ui.NewhandNavigationActivity;
import com.gartetor.ui.OpenCourseActivity;
import com.gartetor.ui.ShakeActivity;
import com.gartetor.ui.SubscriptionFragment;
import com.gartetor.ui.TittleVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

/**
 * The app's start as the launcher runs it, with the manifest's application and the server replacement: the splash
 * seeds LanXi's school, opens the home screen, whose grid shows the channels. Saves a PNG of each screen under
 * target/screens (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// CrashHandler, installed by the application, ends the process on an uncaught exception: not the test JVM's
		Thread.setDefaultUncaughtExceptionHandler(null);
		server = new StubServer();
		server.start("127.0.0.1", 80, 8181, 8080);
		// what the system does on bindService: the home screen's login service, connected
		Application app = RuntimeEnvironment.getApplication();
		Intent login = new Intent(app, LoginService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(login, new ComponentName(app, LoginService.class),
				Robolectric.setupService(LoginService.class).onBind(login));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the activity starts another one (the splash's background work and timer). */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	static void saveScreen(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void startFromTheLauncherReachesTheHomeGrid() throws Exception {
		LanXiKangActivity splash = Robolectric.buildActivity(LanXiKangActivity.class).setup().get();
		saveScreen(splash, "1-splash");
		assertTrue(SchoolDao.getInstance(splash).hasSchool(3236));
		assertEquals(UserPrefs.MODE_LOGIN_REQUIRED, UserPrefs.getMode(splash));

		// the splash opens the home screen, and the new-hand guide on a new version
		Intent guide = nextStarted(splash);
		assertNotNull(guide);
		assertEquals(NewhandNavigationActivity.class.getName(), guide.getComponent().getClassName());
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		saveScreen(home, "2-home");

		// each tile opens its part, in the order of the fixed channels
		SubscriptionFragment grid = (SubscriptionFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainContent);
		Class<?>[] screens = { BookShelf.class, ResourceChannelActivity.class, MyNewspapers.class, MyVideos.class,
				MyAudios.class, OpenCourseActivity.class, TittleVideoActivity.class, BestBeatifulLibActivity.class,
				ShakeActivity.class };
		for (int i = 0; i < screens.length; i++) {
			grid.onItemClick(i);
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertNotNull(screens[i].getName(), opened);
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
		}

		// the cloud tile needs login: a guest is asked to log in, and the disk does not open
		grid.onItemClick(screens.length);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(home).getNextStartedActivity());

		// Back twice leaves the app
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void mobilelibLoginLinkLogsIn() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW,
				Uri.parse("mobilelib://m.portal.example/login?unitid=3236&username=lx0001&password=888888"));
		LanXiKangActivity splash = Robolectric.buildActivity(LanXiKangActivity.class, link).setup().get();
		Intent login = nextStarted(splash);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Robolectric.buildActivity(LoginActivity.class, login).setup();
		for (int i = 0; i < 400 && UserPrefs.getMode(splash) != UserPrefs.MODE_LOGGED_IN; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(UserPrefs.MODE_LOGGED_IN, UserPrefs.getMode(splash));
		assertEquals("lx0001", UserPrefs.getUsername(splash));
	}

	@Test
	public void microVideoTileOpensItsTabs() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		SubscriptionFragment grid = (SubscriptionFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainContent);
		grid.onItemClick(6);
		TittleVideoActivity videos = Robolectric.buildActivity(TittleVideoActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		saveScreen(videos, "3-micro-video");
		assertTrue(((ViewGroup) videos.findViewById(R.id.fragmentContainer)).getChildCount() > 0);
	}
}
