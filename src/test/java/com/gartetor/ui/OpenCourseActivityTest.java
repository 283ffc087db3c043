/*
 * Robolectric tests of the open-course screens against a local StubServer. setUp resets three
 * video DAO singletons by class name so no records carry over, sets up the image loader once and
 * starts the server. titles reads the course list without its footer, texts gathers the text of
 * every view with an id, and page finds a pager tab's fragment by the tag FragmentPagerAdapter
 * gives it. waitForPlayed watches the player's broadcasts. The tests cover the recommendations,
 * the category filter and playback; the keyword search with its empty case; and a run through
 * playing, downloading, the play records with their edit mode, and the finished downloads. The
 * order of the steps matters, as the later tabs show what the earlier steps left behind.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.video.common.VideoConfig;
import com.elnoren.video.database.DownloadDao2;
import com.elnoren.video.download.FileDownloadService;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.fragment.base.TabPagerFragment;
import com.gartetor.opencourse.OpenCourseDownloadFragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StubServer;

/** The open-course screen the home grid opens, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseActivityTest {
	/**
	 * A per-test folder that JUnit deletes afterwards, used below as the download directory.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Singletons from earlier tests would keep their download tasks and play records, so they
		// are cleared by class name before each test.
		VideoTestSupport.resetSingletons("com.elnoren.video.database.DownloadDao2", "com.elnoren.video.database.PlayRecordDao",
				"com.elnoren.video.database.SeriesDao");
		// the image loader the application sets up
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The titles in the course list of the "classroom" tab (the footer left out). */
	static String titles(OpenCourseActivity activity) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		StringBuilder titles = new StringBuilder();
		// Counts only items in front of the footers and so assumes the list has no header views:
		// an adapter of 4 with one footer gives 3 titles.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// A ';' follows each title, so the whole list compares as one string such as
			// "数据结构;中国古代文学;线性代数;".
			titles.append(((OpenCourseRecommendInfo) list.getAdapter().getItem(i)).getTitle()).append(';');
		}
		return titles.toString();
	}

	static String texts(View view, int id) {
		// Depth-first over the tree: each view with the id adds its text and a ';'. With two
		// recommendation pages on screen this gives "数据结构;中国古代文学;". Every view with the id must be
		// a TextView, or the cast fails.
		String found = view.getId() == id ? ((TextView) view).getText() + ";" : "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found += texts(((ViewGroup) view).getChildAt(i), id);
			}
		}
		return found;
	}

	@Test
	public void listsRecommendationsAndACategoryAndPlaysACourse() throws Exception {
		final OpenCourseActivity activity = Robolectric.buildActivity(OpenCourseActivity.class).setup().get();
		// Both the recommendation header and the list are awaited, since they arrive separately.
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				TextView title = (TextView) activity.findViewById(R.id.tvRecommendTitle);
				return title != null && title.getText().length() > 0 && titles(activity).length() > 0;
			}
		});
		// the server's two recommendations, one page each
		assertEquals("数据结构;中国古代文学;", texts(activity.getWindow().getDecorView(), R.id.tvRecommendTitle));
		assertEquals("数据结构;中国古代文学;线性代数;", titles(activity));
		VideoTestSupport.layOut(activity);
		assertTrue(activity.findViewById(android.R.id.list).getHeight() > 0);

		// on 讲堂, a finger expands a course row by its arrow and opens the search by its icon
		OpenCourseFragment tabs = (OpenCourseFragment) activity.getSupportFragmentManager().findFragmentByTag(OpenCourseFragment.TAG);
		// Tab 1 of the tab group is 讲堂; drawing afterwards gives the list its child rows, so
		// getChildAt(0) is not null.
		VideoTestSupport.tap(tabs.tabGroup.getChildAt(1));
		VideoTestSupport.draw(activity);
		View row = ((ListView) activity.findViewById(android.R.id.list)).getChildAt(0);
		VideoTestSupport.tap(row.findViewById(R.id.ivShowFooter));
		assertEquals(View.VISIBLE, row.findViewById(R.id.itemFooter).getVisibility());
		// The arrow must be at least 48 pixels tall to count as a finger's target here.
		assertTrue(row.findViewById(R.id.ivShowFooter).getHeight() >= 48);
		// the expanded row still opens its course from the title
		VideoTestSupport.tap(row.findViewById(R.id.tvTitle));
		assertEquals(SsvideoPlayerActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		VideoTestSupport.tap(activity.findViewById(R.id.ivSearch));
		assertTrue(activity.findViewById(R.id.ivSearch).getHeight() >= 48);
		Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OpenCourseSearchActivity.class.getName(), search.getComponent().getClassName());

		// the categories popup: 全部, 理工, 人文
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			// The categories load separately, so the popup is opened only once all three have
			// arrived.
			public boolean done() {
				return activity.cataItems.size() == 3;
			}
		});
		activity.findViewById(R.id.llAll).performClick();
		assertEquals(View.VISIBLE, activity.cataGrid.getVisibility());
		// Position 2 is 人文, the third of 全部, 理工 and 人文, and the list is then expected to hold only
		// 中国古代文学.
		activity.cataGrid.performItemClick(null, 2, 2);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return titles(activity).equals("中国古代文学;");
			}
		});
		assertEquals("人文", activity.allTextView.getText().toString());

		// the recommended course's detail plays it
		activity.findViewById(R.id.btnPlay).performClick();
		final Application app = RuntimeEnvironment.getApplication();
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(SsvideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("videoListUrl").endsWith("videoVo.jspx?dxid=501"));
		// ShadowMediaPlayer needs info registered for a URL before the player uses it; here the
		// duration is 60000 ms and the preparation delay 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://mc.m.libportal.example/videos/50101.mp4"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		Robolectric.buildActivity(SsvideoPlayerActivity.class, play).setup();
		waitForPlayed(app, "50101");
		// Only the first broadcast is checked, which must be the play action.
		assertEquals(VideoConfig.actionPlayVideo, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void courseSearchFindsByKeyword() throws Exception {
		// The search opens with channel 6 in its intent.
		final OpenCourseSearchActivity activity = Robolectric.buildActivity(OpenCourseSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OpenCourseSearchActivity.class).putExtra("channel", 6))
				.setup().get();
		((EditText) activity.findViewById(R.id.etKeyword)).setText("线性");
		activity.findViewById(R.id.btnSearch).performClick();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				ListView list = (ListView) activity.findViewById(android.R.id.list);
				// More items than footers means at least one result has arrived.
				return list != null && list.getAdapter().getCount() > list.getFooterViewsCount();
			}
		});
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("线性代数", ((OpenCourseRecommendInfo) list.getAdapter().getItem(0)).getTitle());
		VideoTestSupport.layOut(activity);
		assertTrue(list.getChildAt(0).getHeight() > 0);

		// a word no course has: the list's own empty message, not "reload"
		((EditText) activity.findViewById(R.id.etKeyword)).setText("天文");
		activity.findViewById(R.id.btnSearch).performClick();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return texts(activity.getWindow().getDecorView(), R.id.tvLoad).contains("获取数据为空");
			}
		});
		VideoTestSupport.layOut(activity);
		assertTrue(activity.findViewById(R.id.tvLoad).getHeight() > 0);
	}

	/** The page the tab pager shows at a position (FragmentPagerAdapter's tag). */
	static Fragment page(TabPagerFragment tabs, int position) {
		// Returns null for a position whose page the pager has not created yet.
		return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.myContentContainer + ":" + position);
	}

	/** Waits until the player's last broadcast tells that the lecture plays. */
	static void waitForPlayed(final Application app, final String videoId) throws Exception {
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				List<Intent> sent = shadowOf(app).getBroadcastIntents();
				// Only the last broadcast counts, so the broadcasts from a lecture played earlier
				// cannot end the wait.
				return !sent.isEmpty() && videoId.equals(sent.get(sent.size() - 1).getStringExtra("videoId"));
			}
		});
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void rowsInflateAndTheTabsListADownloadedLecture() throws Exception {
		// Downloads go into the temporary folder; the path keeps its trailing slash.
		VideoConfig.videoDir = folder.getRoot().getAbsolutePath() + "/ssvideo/";
		final Application app = RuntimeEnvironment.getApplication();
		FileDownloadService service = Robolectric.setupService(FileDownloadService.class);
		// Registers the download service's binder, so the player's download button is answered by
		// this service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.class),
				service.onBind(null));
		// The controller is kept so the course screen can be stopped and later restarted like a
		// real back-and-forth.
		ActivityController<OpenCourseActivity> course = Robolectric.buildActivity(OpenCourseActivity.class).setup();
		final OpenCourseActivity activity = course.get();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return titles(activity).length() > 0;
			}
		});
		// 记录 is seen and left for 讲堂, whose course row, as the list draws it, opens the player (the course screen stops)
		OpenCourseFragment tabs = (OpenCourseFragment) activity.getSupportFragmentManager().findFragmentByTag(OpenCourseFragment.TAG);
		// Tab 3, 记录, is visited first so its page exists; tab 1 then shows the course list.
		VideoTestSupport.tap(tabs.tabGroup.getChildAt(3));
		VideoTestSupport.draw(activity);
		VideoTestSupport.tap(tabs.tabGroup.getChildAt(1));
		VideoTestSupport.draw(activity);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("数据结构;", texts(row, R.id.tvTitle));
		// The intents are taken off the queue in the order of the taps: first the row at child 2,
		// kept as other, then the row at child 0.
		VideoTestSupport.tap(list.getChildAt(2));
		Intent other = shadowOf(app).getNextStartedActivity();
		VideoTestSupport.tap(list.getChildAt(0));
		Intent play = shadowOf(app).getNextStartedActivity();
		// Stopping the course screen, as opening the player does, sets up the later restart.
		course.pause().stop();
		// 线性代数 is played and left first
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://mc.m.libportal.example/videos/50301.mp4"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Playing 50301 first and stopping it leaves a record for a second course.
		ActivityController<SsvideoPlayerActivity> playing = Robolectric.buildActivity(SsvideoPlayerActivity.class, other).setup();
		waitForPlayed(app, "50301");
		playing.pause().stop();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://mc.m.libportal.example/videos/50101.mp4"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		playing = Robolectric.buildActivity(SsvideoPlayerActivity.class, play).setup();
		SsvideoPlayerActivity player = playing.get();
		waitForPlayed(app, "50101");
		// its download button fetches the lecture
		player.findViewById(R.id.video_ib_download).performClick();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				// Polls the download task for lecture 50101 until its status is 0.
				return DownloadDao2.getInstance(app).findTask("50101").getDownloadStatus() == 0;
			}
		});
		// its second episode button plays lecture 2, where the player, left, records the course
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://mc.m.libportal.example/videos/50102.mp4"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Child 1 of the episode buttons is the second lecture, 50102, of the same course as
		// 50101.
		VideoTestSupport.tap(((ViewGroup) player.findViewById(R.id.video_linearLayout_episode_buttons)).getChildAt(1));
		waitForPlayed(app, "50102");
		playing.pause().stop();
		// Restarting the course screen makes 记录 reload the records written by the players.
		course.restart().resume();

		// back on the course screen, 记录 reloads; once on it, it lists each course once and a finger on a row opens it
		final ListView records = (ListView) page(tabs, 3).getView().findViewById(R.id.lvRecord);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return records.getAdapter().getCount() > 0;
			}
		});
		VideoTestSupport.draw(activity);
		VideoTestSupport.tap(tabs.tabGroup.getChildAt(3));
		VideoTestSupport.draw(activity);
		// Three lectures were played but two courses, and each course is listed once.
		assertEquals(2, records.getAdapter().getCount());
		VideoTestSupport.tap(records.getChildAt(0).findViewById(R.id.tvTitle));
		assertEquals(SsvideoPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// in edit mode (a long press) a finger on the record's box unselects and selects it; 删除 removes that course only
		VideoTestSupport.longPress(records.getChildAt(0));
		VideoTestSupport.layOut(activity);
		CheckBox selector = (CheckBox) records.getChildAt(0).findViewById(R.id.cbSelector);
		TextView delete = (TextView) activity.findViewById(R.id.btnDelete);
		assertTrue(selector.isChecked());
		VideoTestSupport.tap(selector);
		assertFalse(selector.isChecked());
		assertEquals("删除(0)", delete.getText().toString());
		VideoTestSupport.tap(selector);
		assertEquals("删除(1)", delete.getText().toString());
		VideoTestSupport.tap(delete);
		// Confirming the dialog deletes the checked record; the remaining row, 第一讲 矩阵, belongs to
		// the other course.
		VideoTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(1, records.getAdapter().getCount());
		assertEquals("第一讲 矩阵;", texts(records.getAdapter().getView(0, null, records), R.id.tvTitle));

		// the downloads tab's finished list; a tap on the finished row plays the local file
		tabs.tabGroup.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		OpenCourseDownloadFragment downloads = (OpenCourseDownloadFragment) page(tabs, 2);
		downloads.tabGroup.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("第一讲 线性表;", texts(downloads.getView(), R.id.tvItemTitle));
		View title = downloads.getView().findViewById(R.id.tvItemTitle);
		((View) title.getParent().getParent().getParent()).performClick();
		play = shadowOf(app).getNextStartedActivity();
		assertEquals(SsvideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// -1 as the fallback shows whether the extra was missing; the test expects videoType 0 for
		// the local file.
		assertEquals(0, play.getIntExtra("videoType", -1));
	}
}
