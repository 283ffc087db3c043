/*
 * Robolectric tests of SsvideoPlayerActivity opened for course 501 with the bundle openCourse
 * builds, using StubServer for the video list and a ShadowMediaPlayer entry for the first lecture.
 * openCourse waits until the activity reports prepared. One test checks the playlist, the laid-out
 * controls and the play broadcast, then pauses at 30 s and reads the play history through
 * PlayRecordLoadTask. The other binds FileDownloadService, taps download and checks the finished
 * task and its 64 KiB file. The four video DAO singletons are reset before each test.
 */
package com.elnoren.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import org.robolectric.RuntimeEnvironment;

import com.belvoro.R;
import com.elnoren.video.common.VideoConfig;
import com.elnoren.video.database.DownloadDao2;
import com.elnoren.video.database.VideoItem;
import com.elnoren.video.download.FileDownloadService;
import com.elnoren.video.model.SeriesInfo;
import com.elnoren.video.model.VideoPlayRecord;
import com.gartetor.ApiUrls;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.logic.PlayRecordLoadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SsvideoPlayerActivityTest {
	/**
	 * The first lecture's address; ShadowMediaPlayer knows it as 60000 ms long with no preparation
	 * delay, so it prepares at once.
	 */
	private static final String LECTURE1 = "http://mc.m.libportal.example/videos/50101.mp4";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		VideoTestSupport.resetSingletons("com.elnoren.video.database.DownloadDao2", "com.elnoren.video.database.DownloadDao",
				"com.elnoren.video.database.PlayRecordDao", "com.elnoren.video.database.SeriesDao");
		app = RuntimeEnvironment.getApplication();
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LECTURE1), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The intent OpenCourseDetailFragment sends for course 501. */
	private SsvideoPlayerActivity openCourse() throws Exception {
		SeriesInfo series = new SeriesInfo();
		series.setId("501");
		series.setTitle("数据结构");
		Bundle b = new Bundle();
		b.putSerializable("SeriesInfo", series);
		b.putInt("videoType", 1);
		b.putBoolean("canTraceAfter", true);
		b.putInt("moduleId", 1);
		b.putString("from", "opencource");
		// The list address is ApiUrls.videoVoUrl with 501 filled in, which the server answers with
		// the course's lectures.
		b.putString("videoListUrl", String.format(ApiUrls.videoVoUrl, "501"));
		ActivityController<SsvideoPlayerActivity> controller = Robolectric.buildActivity(SsvideoPlayerActivity.class,
				new Intent(app, SsvideoPlayerActivity.class).putExtras(b)).setup();
		final SsvideoPlayerActivity activity = controller.get();
		// Preparation finishes asynchronously, so this waits until the activity sets prepared.
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return activity.prepared;
			}
		});
		return activity;
	}

	@Test
	public void playsCourseLecturesAndKeepsHistory() throws Exception {
		SsvideoPlayerActivity activity = openCourse();
		// The course has three lectures, and playback starts at index 0.
		assertEquals(3, activity.playList.size());
		// the title, episodes, seek bar, times and the buttons' pictures are on screen
		VideoTestSupport.layOut(activity);
		for (int id : new int[] { R.id.video_tv_video_name, R.id.video_linearLayout_episode_buttons,
				R.id.video_sb_process_play, R.id.video_tv_total_time, R.id.video_ib_play_pause, R.id.video_ib_download }) {
			assertTrue(activity.findViewById(id).getHeight() > 0);
		}
		assertTrue(((ImageButton) activity.findViewById(R.id.video_ib_download)).getDrawable() != null);
		assertEquals(0, activity.current);
		// The first broadcast announces playback of video 50101.
		Intent played = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(VideoConfig.actionPlayVideo, played.getAction());
		assertEquals("50101", played.getStringExtra("videoId"));

		// Setting the shadow's position too makes the player report 30000 ms when the play/pause
		// tap reads it.
		activity.player.seekTo(30000);
		shadowOf(activity.player).setCurrentPosition(30000);
		activity.findViewById(R.id.video_ib_play_pause).performClick();

		final List<VideoPlayRecord> records = new ArrayList<VideoPlayRecord>();
		final boolean[] done = new boolean[1];
		PlayRecordLoadTask task = new PlayRecordLoadTask(app);
		task.setPageIndex(1);
		task.setTaskListener(new EmptyTaskListener() {
			@Override
			public void onUpdateProgress(Object obj) {
				records.add((VideoPlayRecord) obj);
			}

			@Override
			public void onPostExecute(Object obj) {
				done[0] = true;
			}
		});
		// Page 1 of the history holds one record, for course 501 and its first lecture, played to
		// 30000 ms.
		task.execute(new String[0]);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return done[0];
			}
		});
		assertEquals(1, records.size());
		assertEquals("501", records.get(0).getSeriesId());
		assertEquals("第一讲 线性表", records.get(0).getTitle());
		assertEquals("数据结构", records.get(0).getName());
		assertEquals(30000, records.get(0).getPlayedTime());
	}

	@Test
	public void downloadsTheLectureIntoTheFinishedList() throws Exception {
		// Downloads go under the temporary folder, which JUnit removes after the test.
		VideoConfig.videoDir = folder.getRoot().getAbsolutePath() + "/ssvideo/";
		FileDownloadService service = Robolectric.setupService(FileDownloadService.class);
		// Routes binds for FileDownloadService to the instance set up above, since Robolectric
		// does not start it on its own.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.class),
				service.onBind(null));
		SsvideoPlayerActivity activity = openCourse();
		activity.findViewById(R.id.video_ib_download).performClick();
		final DownloadDao2 tasks = DownloadDao2.getInstance(app);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				// Waits until task 50101 reaches download status 0, which the following checks
				// treat as finished.
				return tasks.findTask("50101").getDownloadStatus() == 0;
			}
		});
		// findPendingByModule for module 1 returns the one finished item, holding the course name
		// and, in its cover URL field, the lecture title.
		List<VideoItem> finished = tasks.findPendingByModule(1);
		assertEquals(1, finished.size());
		assertEquals("数据结构", finished.get(0).getVideoName());
		assertEquals("第一讲 线性表", finished.get(0).getRemoteCoverUrl());
		byte[] bytes = Files.readAllBytes(new File(finished.get(0).getLocalPath()).toPath());
		// The saved file is 64 × 1024 = 65536 bytes, and no task for module 1 is still started.
		assertEquals(64 * 1024, bytes.length);
		assertTrue(tasks.findStartedByModule(1).isEmpty());
	}
}
