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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.cache2.CachePaths;
import com.gartetor.logic.CloudServiceBinder;
import com.gartetor.logic.RssCloudService;
import com.gartetor.logic.SyncListener;
import com.gartetor.school.LoginManager;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.SchoolInfo;
import com.belvoro.lanxi.reader.ReaderEx;
import com.belvoro.lanxi.reader.ReaderExTest;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.elnoren.video.player.VideoTestSupport;
import com.elnoren.bookshelf.BookShelf;
import com.elnoren.bookshelf.BookView;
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
import com.gartetor.ui.settings.ScannedRecordsActivity;
import com.google.zxing.client.android.CaptureActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
	private CloudServiceBinder cloudService;
	/** Exceptions of background threads, which end the app on a device (CrashHandler). */
	private final List<Throwable> crashes = new ArrayList<Throwable>();

	@Before
	public void setUp() throws Exception {
		// CrashHandler, installed by the application, ends the process on an uncaught exception: not the test JVM's
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable e) {
				// Collected so a test can assert that none happened. Otherwise a background
				// failure would pass unseen.
				crashes.add(e);
			}
		});
		// the login listeners of home screens earlier tests left open (a device's process starts with none)
		LoginManager.getInstance().notifyListeners();
		server = new StubServer();
		// tearDown stops the server, freeing these ports for the next test.
		server.start("127.0.0.1", 80, 8181, 8080);
		// what the system does on bindService: the home screen's login and subscription services, connected
		Application app = RuntimeEnvironment.getApplication();
		VideoTestSupport.connectLoginService(app);
		Intent cloud = new Intent(app, RssCloudService.class);
		cloudService = (CloudServiceBinder) Robolectric.setupService(RssCloudService.class).onBind(cloud);
		// Later bindService calls for this intent get this same binder, so a listener added to
		// cloudService hears the app's syncs.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(cloud, new ComponentName(app, RssCloudService.class),
				cloudService);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the activity starts another one (the splash's background work and timer). */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		// 200 rounds of 50 ms is about 10 seconds before giving up with null.
		for (int i = 0; i < 200; i++) {
			// idle runs posted main-thread work, and the sleep lets background threads finish and
			// post more.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Lays out first so the decor view has a size. The PNG overwrites any earlier file of the same
	 * name.
	 */
	static void saveScreen(Activity activity, String name) throws Exception {
		// A fixed 480×800 canvas, matching the w480dp-h800dp qualifiers of the launcher test.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		VideoTestSupport.layOut(activity);
		activity.getWindow().getDecorView().draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void startFromTheLauncherReachesTheHomeGrid() throws Exception {
		LanXiKangActivity splash = Robolectric.buildActivity(LanXiKangActivity.class).setup().get();
		saveScreen(splash, "1-splash");
		assertTrue(SchoolDao.getInstance(splash).hasSchool(3236));
		assertEquals(UserPrefs.MODE_LOGIN_REQUIRED, UserPrefs.getMode(splash));

		// the splash opens the home screen, and the new-hand guide on a new version: its last page's button ends it
		Intent guide = nextStarted(splash);
		assertNotNull(guide);
		assertEquals(NewhandNavigationActivity.class.getName(), guide.getComponent().getClassName());
		NewhandNavigationActivity guidePages = Robolectric.buildActivity(NewhandNavigationActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) guidePages.findViewById(R.id.myContentContainer);
		assertTrue(pager.getAdapter().getCount() > 1);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		saveScreen(guidePages, "1-guide");
		// Clicks the second child of every laid-out page's container. Only a page with more than
		// one child has the button.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) pager.getChildAt(i).findViewById(R.id.container);
			if (page.getChildCount() > 1) {
				page.getChildAt(1).performClick();
			}
		}
		assertTrue(guidePages.isFinishing());
		// The home screen's intent is the next one the splash started, after the guide.
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// the banners of every unit come from the server with their pictures
		ViewPager banners = (ViewPager) home.findViewById(R.id.mianViewPager);
		// Up to 200 rounds of 50 ms until both banners have come from the server.
		for (int i = 0; i < 200 && banners.getAdapter().getCount() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(2, banners.getAdapter().getCount());
		saveScreen(home, "2-home");

		// each tile opens its part, in the order of the fixed channels after the two apps listed for every school (the
		// merged app list reloads the grid): a finger taps the names on the first page
		SubscriptionFragment grid = (SubscriptionFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainContent);
		final ViewGroup tiles = (ViewGroup) ((ViewGroup) home.findViewById(R.id.vpSubscriptions)).getChildAt(0);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				View first = tiles.getChildAt(0).findViewById(R.id.tvSubscriptionItemTitle);
				// The first tile reads 馆藏查询 only once the merged app list has reloaded the grid.
				return first != null && ((TextView) first).getText().toString().equals("馆藏查询");
			}
		});
		Class<?>[] screens = { BookShelf.class, ResourceChannelActivity.class, MyNewspapers.class, MyVideos.class,
				MyAudios.class, OpenCourseActivity.class, TittleVideoActivity.class, BestBeatifulLibActivity.class,
				ShakeActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Only the first page's tiles, indices 2 to 7, are tapped by finger. The rest go
			// through onItemClick with the same index.
			if (i < 6) {
				TextView tileName = (TextView) tiles.getChildAt(i + 2).findViewById(R.id.tvSubscriptionItemTitle);
				assertTrue(tileName.getText().length() > 0 && tileName.getHeight() > 0);
				VideoTestSupport.tap(tileName);
			} else {
				grid.onItemClick(i + 2);
			}
			// getNextStartedActivity also removes the intent, so each round sees only its own
			// click.
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertNotNull(screens[i].getName(), opened);
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
		}

		// the cloud tile needs login: a guest is asked to log in, and the disk does not open
		grid.onItemClick(screens.length + 2);
		// Tile screens.length + 2 comes right after the last fixed channel. For a guest it must
		// open a dialog and start no screen.
		assertNotNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(home).getNextStartedActivity());

		// a fresh install's shelf holds the built-in book, which opens in the reader
		grid.onItemClick(2);
		// Tile 2 opened BookShelf, screens[0], in the loop above.
		BookShelf shelf = Robolectric.buildActivity(BookShelf.class, shadowOf(home).getNextStartedActivity()).setup().get();
		saveScreen(shelf, "2-shelf");
		// the title row's scan icon, tapped, opens the ISBN scanner
		VideoTestSupport.tap(shelf.findViewById(R.id.ivScan));
		assertTrue(shelf.findViewById(R.id.ivScan).getHeight() >= 48);
		assertEquals(CaptureActivity2.class.getName(), shadowOf(shelf).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals("我的书架", shelf.getIntent().getStringExtra("title"));
		AdapterView<?> books = (AdapterView<?>) shelf.findViewById(R.id.bookshelf);
		BookView builtIn = (BookView) books.getAdapter().getView(0, null, books);
		assertEquals("使用说明", builtIn.getText().toString());
		builtIn.performClick();
		ReaderEx reader = Robolectric.buildActivity(ReaderEx.class, shadowOf(shelf).getNextStartedActivityForResult().intent).setup().get();
		ReaderExTest.awaitPage(reader, 1);

		// Back twice leaves the app
		home.onBackPressed();
		// The first Back only arms the exit, and the home screen stays open.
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
		// Up to 400 rounds of 50 ms, about 20 seconds, for the login to finish in the background.
		for (int i = 0; i < 400 && UserPrefs.getMode(splash) != UserPrefs.MODE_LOGGED_IN; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(UserPrefs.MODE_LOGGED_IN, UserPrefs.getMode(splash));
		assertEquals("lx0001", UserPrefs.getUsername(splash));
	}

	@Test
	public void loginFromTheMenuReloadsTheHomeAndEachMenuRowOpensItsScreen() throws Exception {
		LanXiKangActivity splash = Robolectric.buildActivity(LanXiKangActivity.class).setup().get();
		// Takes the first screen the splash started, so the next intent is the home screen's.
		nextStarted(splash);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup();
		MainActivity home = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		View menu = home.getSupportFragmentManager().findFragmentById(R.id.flMenu).getView();

		// with the school a guest picks in the school list (SchoolDistrictActivity sets it so), the menu's header
		// opens the login; the home screen comes back for the user
		SchoolInfo school = SchoolDao.getInstance(home).getSchool(3236);
		UserPrefs.setSchoolId(home, school.getId());
		UserPrefs.setAreaId(home, school.getAreaId());
		menu.findViewById(R.id.rlHeader).performClick();
		final int[] syncs = new int[1];
		cloudService.addListener(new SyncListener() {
			public void onSyncStart() {
				syncs[0]++;
			}

			public void onSyncFinish() {
			}
		});
		Intent login = shadowOf(home).getNextStartedActivity();
		assertNotNull(home.getPackageManager().resolveActivity(login, 0));
		// Paused and stopped as if the login screen covered it, then restarted once the login
		// ends.
		controller.pause().stop();
		LoginActivity loginScreen = Robolectric.buildActivity(LanXiLoginActivity.class,
				login.setClass(home, LanXiLoginActivity.class)).setup().get();
		((TextView) loginScreen.findViewById(R.id.etAccount)).setText("lx0001");
		((TextView) loginScreen.findViewById(R.id.etPassword)).setText("888888");
		// the library's app list is merged while the home's channel load runs (as in 6 of 15 first logins on a device):
		// the merge waits at the login manager's lock until the load has read the database and posted its channels, the
		// load waits at the lock of the preferences it reads next until the merge's refresh has come to the grid
		synchronized (ReflectionHelpers.getField(home.getSharedPreferences("rss_shared_data", 0), "mLock")) {
			synchronized (LoginManager.getInstance()) {
				// The click starts the merge, which then waits at the login manager's lock held
				// here.
				loginScreen.findViewById(R.id.btnLogin).performClick();
				for (int i = 0; i < 400 && !loginScreen.isFinishing(); i++) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(50);
				}
				assertEquals(UserPrefs.MODE_LOGGED_IN, UserPrefs.getMode(home));
				// The home restarts while the merge still waits, so its channel load runs
				// alongside it.
				controller.restart().resume();
				// The load must be inside backUpCovers before the login manager's lock is
				// released.
				waitForThreadIn("CollectionLoadTask.backUpCovers", true);
			}
			// With that lock released the merge goes on. The preferences lock stays held until no
			// thread is in SchoolListLoader.run.
			waitForThreadIn("SchoolListLoader.run", false);
		}
		// 60 rounds of 50 ms let the work posted by both threads settle before the checks.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(crashes.toString(), crashes.isEmpty());
		// the home screen hears the login once: one subscription sync for it, one for the new user's home
		assertEquals(2, syncs[0]);
		// the grid shows the library's own apps
		ViewGroup tiles = (ViewGroup) ((ViewGroup) home.findViewById(R.id.vpSubscriptions)).getChildAt(0);
		String names = "";
		for (int i = 0; i < tiles.getChildCount(); i++) {
			TextView name = (TextView) tiles.getChildAt(i).findViewById(R.id.tvSubscriptionItemTitle);
			names += name == null ? "" : name.getText() + " ";
		}
		assertTrue(names, names.contains("馆藏查询") && names.contains("新闻资讯") && names.contains("兰溪地方文献"));
		// the user's web-app tile got its cover
		assertTrue(new File(CachePaths.siteCoverPath("local")).exists());

		// each row of the menu, and its settings button, opens a screen the manifest declares
		ListView rows = (ListView) menu.findViewById(R.id.lvMenu);
		assertEquals(6, rows.getAdapter().getCount());
		// Runs one step past the rows, and that last step clicks the settings button.
		for (int i = 0; i <= rows.getAdapter().getCount(); i++) {
			if (i < rows.getAdapter().getCount()) {
				rows.performItemClick(null, i, i);
			} else {
				menu.findViewById(R.id.btnSetting).performClick();
			}
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertNotNull("row " + i, opened);
			// getActivityInfo throws when the manifest lacks the activity, which fails the test.
			assertNotNull(home.getPackageManager().getActivityInfo(opened.getComponent(), 0));
			if (i == 1) {
				// scan history shows 完成 and 删除 only in edit mode
				ScannedRecordsActivity records = Robolectric.buildActivity(ScannedRecordsActivity.class, opened).setup().get();
				assertEquals(View.GONE, records.findViewById(R.id.btnRight2).getVisibility());
			} else if (i == 4) {
				// the message centre's back: a finger leaves the screen (LearningPortfolioTest taps the portfolio's close)
				leaveByTheTitleRow(opened, "4-menu-" + i);
			}
		}

		// the open menu's unread counts stand clear of the shadow the home screen casts over the menu's right edge
		UserPrefs.setUnreadMessageCount(home, 28);
		UserPrefs.setFeedbackUnreadCount(home, 1);
		((BaseAdapter) rows.getAdapter()).notifyDataSetChanged();
		home.c().showMenu();
		// One second of main-looper time for the menu to open fully before the picture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		saveScreen(home, "4-menu");
		int menuWidth = menu.getWidth();
		int shadowWidth = home.getResources().getDimensionPixelSize(R.dimen.shadow_width);
		int counts = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView count = (TextView) rows.getChildAt(i).findViewById(R.id.tvMsgCount);
			if (count.getVisibility() == View.VISIBLE) {
				int[] at = new int[2];
				count.getLocationInWindow(at);
				// Each count's right edge must end at or before the shadow's start.
				assertTrue(count.getText() + " at " + at[0], at[0] + count.getWidth() <= menuWidth - shadowWidth);
				counts++;
			}
		}
		// Exactly two counts show, one for each unread value set above.
		assertEquals(2, counts);

		// the open menu's header opens the user's account, whose title row leads back
		VideoTestSupport.tap(menu.findViewById(R.id.rlHeader));
		leaveByTheTitleRow(shadowOf(home).getNextStartedActivity(), "4-account");
	}

	/** Runs the main looper until a thread runs (or no thread runs) the method. */
	private static void waitForThreadIn(final String method, final boolean in) throws Exception {
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				// Searches the text of every live thread's stack trace for the method name.
				return Arrays.deepToString(Thread.getAllStackTraces().values().toArray()).contains(method) == in;
			}
		});
	}

	/** Opens the screen, saves its picture, and taps its title row's btnDone, which shows a picture and closes it. */
	private static void leaveByTheTitleRow(Intent intent, String name) throws Exception {
		// The class is taken from the intent, so any declared screen can be opened this way.
		final Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// the message centre's tabs come from the server
		final ViewPager tabs = (ViewPager) screen.findViewById(R.id.vpMessage);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				// Screens without message tabs have no vpMessage and pass at once.
				return tabs == null || tabs.getAdapter() != null;
			}
		});
		saveScreen(screen, name);
		VideoTestSupport.tap(screen.findViewById(R.id.btnDone));
		assertTrue(name, screen.isFinishing());
	}

	@Test
	public void microVideoTileOpensItsTabs() throws Exception {
		// Opened directly, without the splash or a login.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		SubscriptionFragment grid = (SubscriptionFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainContent);
		grid.onItemClick(6);
		final TittleVideoActivity videos = Robolectric.buildActivity(TittleVideoActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((ViewGroup) videos.findViewById(R.id.fragmentContainer)).getChildCount() > 0);
		// a finger plays a video of the hot tab from its cover, no cover picture cached
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return videos.findViewById(R.id.ivCover) != null;
			}
		});
		View cover = videos.findViewById(R.id.ivCover);
		VideoTestSupport.tap(cover);
		assertTrue(cover.getHeight() >= 48);
		assertEquals(SsvideoPlayerActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
		// the download tab, tapped: its edit button shows, and the checked sub-tab's white label sits on its block
		View edit = videos.findViewById(R.id.btnEdit);
		assertEquals(View.GONE, edit.getVisibility());
		VideoTestSupport.tap(((ViewGroup) videos.findViewById(R.id.rgContainer)).getChildAt(2));
		saveScreen(videos, "3-micro-video");
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals("编辑", ((TextView) edit).getText().toString());
		View checked = videos.findViewById(R.id.rbtnDownloading);
		// The sliding block must match the checked tab's height so that the white label sits on
		// it.
		assertEquals(checked.getHeight(), videos.findViewById(R.id.scrollCube).getHeight());
	}
}
