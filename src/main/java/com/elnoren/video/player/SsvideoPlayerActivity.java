/*
 * Plays a list of video episodes with MediaPlayer on a SurfaceView, with episode buttons, a seek
 * bar, play/pause and download. The list comes from one VideoDetail extra, a JSON string extra, or
 * JSON fetched on a background thread. parsePlayList fills playList, and showPlayList adds a
 * button per episode and plays the first. play saves the outgoing episode's record and releases
 * the old player before creating a new one. onPrepared starts playback, a once-a-second progress
 * loop and a play broadcast. The fields current, player and prepared are shared by all callbacks,
 * and prepared guards the calls that need a prepared player.
 */
package com.elnoren.video.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.video.common.VideoConfig;
import com.elnoren.video.database.DownloadDao2;
import com.elnoren.video.database.SeriesDao;
import com.elnoren.video.database.VideoDatabase;
import com.elnoren.video.database.VideoDetail;
import com.elnoren.video.database.VideoItem;
import com.elnoren.video.download.DownloadBinder;
import com.elnoren.video.download.FileDownloadService;
import com.elnoren.video.model.SeriesInfo;
import com.elnoren.video.model.VideoPlayRecord;
import com.elnoren.video.database.PlayRecordDao;
import com.gartetor.ApiUrls;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.belvoro.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放: 播放列表来自 playListBean (本地 videoType 0 或单个在线视频), videoListString 或 videoListUrl
 * (默认 videoVo.jspx?dxid=系列id); canTraceAfter 时记录播放历史.
 */
public class SsvideoPlayerActivity extends Activity implements SurfaceHolder.Callback, ServiceConnection,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {
	private static final String TAG = SsvideoPlayerActivity.class.getSimpleName();
	/**
	 * Filled once; the buttons' tags and current are indexes into it.
	 */
	final List<VideoDetail> playList = new ArrayList<VideoDetail>();
	/**
	 * May start null and is then created by parsePlayList.
	 */
	SeriesInfo seriesInfo;
	/**
	 * Type 0 plays local files, and download ignores it.
	 */
	private int videoType;
	private int moduleId;
	/**
	 * When false, saveRecord writes nothing.
	 */
	private boolean canTraceAfter;
	/**
	 * -1 until the first play; download checks for it.
	 */
	int current = -1;
	MediaPlayer player;
	/**
	 * True from onPrepared until the next release.
	 */
	boolean prepared;
	/**
	 * null before surfaceCreated and after surfaceDestroyed.
	 */
	private SurfaceHolder holder;
	private DownloadBinder downloader;
	/**
	 * Created with the activity on the main thread, so the progress loop runs there.
	 */
	private final Handler handler = new Handler();
	private TextView nameText;
	private TextView currentText;
	private TextView totalText;
	private SeekBar seekBar;
	private View waitView;
	private LinearLayout episodes;
	/**
	 * Lets the fetch callback do nothing once the activity is destroyed.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssvideo_player);
		nameText = (TextView) findViewById(R.id.video_tv_video_name);
		currentText = (TextView) findViewById(R.id.video_tv_current_time);
		totalText = (TextView) findViewById(R.id.video_tv_total_time);
		seekBar = (SeekBar) findViewById(R.id.video_sb_process_play);
		waitView = findViewById(R.id.video_pb_wait);
		episodes = (LinearLayout) findViewById(R.id.video_linearLayout_episode_buttons);
		seekBar.setOnSeekBarChangeListener(this);
		findViewById(R.id.video_ib_play_pause).setOnClickListener(this);
		findViewById(R.id.video_ib_download).setOnClickListener(this);
		((SurfaceView) findViewById(R.id.video_sv_show_video)).getHolder().addCallback(this);
		// Binds early for the DownloadBinder; until it connects, download records the task but
		// does not start it.
		bindService(new Intent(this, FileDownloadService.class), this, BIND_AUTO_CREATE);

		Bundle extras = getIntent().getExtras();
		videoType = extras.getInt("videoType");
		moduleId = extras.getInt("moduleId");
		canTraceAfter = extras.getBoolean("canTraceAfter");
		seriesInfo = (SeriesInfo) extras.getSerializable("SeriesInfo");
		VideoDetail bean = (VideoDetail) extras.getSerializable("playListBean");
		// Source order: a single episode bean, then a JSON string, then a fetch.
		if (bean != null) {
			playList.add(bean);
			showPlayList();
		} else if (extras.getString("videoListString") != null) {
			parsePlayList(extras.getString("videoListString"));
			showPlayList();
		} else {
			// Without a videoListUrl extra, the SeriesInfo id fills ApiUrls.videoVoUrl.
			final String url = extras.getString("videoListUrl") != null ? extras.getString("videoListUrl")
					: String.format(ApiUrls.videoVoUrl, seriesInfo.getId());
			new Thread(new Runnable() {
				public void run() {
					final String json = HttpUtils.fetch(url);
					runOnUiThread(new Runnable() {
						public void run() {
							// The response may arrive after the activity is gone.
							if (destroyed) {
								return;
							}
							parsePlayList(json);
							showPlayList();
						}
					});
				}
			}).start();
		}
	}

	/** {result:1, msg:{dxid, videoname, list:[{videodxid, videoName, path, cover}]}} 或只有 msg 部分 */
	void parsePlayList(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Accepts both the wrapped {result, msg} form and the bare msg object.
			JSONObject msg = obj.has("msg") ? obj.getJSONObject("msg") : obj;
			// Only missing series fields are filled, so values from the intent take precedence.
			if (seriesInfo == null) {
				seriesInfo = new SeriesInfo();
			}
			if (seriesInfo.getId() == null) {
				seriesInfo.setId(msg.optString("dxid", null));
			}
			if (seriesInfo.getTitle() == null) {
				seriesInfo.setTitle(msg.optString("videoname", null));
			}
			// A missing list or a bad entry throws and is logged, leaving any episodes added
			// before it in playList.
			JSONArray list = msg.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				VideoDetail detail = new VideoDetail();
				detail.setVideoId(item.optString("videodxid"));
				detail.setVideoName(item.optString("videoName"));
				detail.setM3u8Url(item.optString("path"));
				detail.setVideoAbstract(item.optString("cover"));
				// Every episode is tagged with the series id taken from the intent or from the
				// JSON.
				detail.setSeriesId(seriesInfo.getId());
				// currentPlay is the 1-based position as text; for example, the third entry gets
				// "3".
				detail.setCurrentPlay("" + (i + 1));
				playList.add(detail);
			}
		} catch (Exception e) {
			Logger.log(TAG, "bad play list: " + e);
		}
	}

	private void showPlayList() {
		// An empty list after a failed fetch or parse hides the spinner and shows a toast.
		if (playList.isEmpty()) {
			waitView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.message_no_data, Toast.LENGTH_SHORT).show();
			return;
		}
		for (int i = 0; i < playList.size(); i++) {
			Button button = new Button(this);
			button.setText("" + (i + 1));
			// The index tag is how onClick tells episode buttons apart from the other controls.
			button.setTag(i);
			button.setOnClickListener(this);
			episodes.addView(button);
		}
		play(0);
	}

	void play(int index) {
		// Saves before current and player change, so the record describes the outgoing episode.
		saveRecord();
		release();
		current = index;
		VideoDetail detail = playList.get(index);
		nameText.setText(detail.getVideoName());
		waitView.setVisibility(View.VISIBLE);
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		// Without a surface yet, surfaceCreated attaches the display later.
		if (holder != null) {
			player.setDisplay(holder);
		}
		try {
			// Type 0 reads the local file path; other types read the remote URL.
			player.setDataSource(videoType == 0 ? detail.getVideoLocalPath() : detail.getM3u8Url());
			player.prepareAsync();
		} catch (Exception e) {
			// A setDataSource or prepareAsync failure is handled like a playback error: the
			// spinner hides, a toast shows and the player is released.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		waitView.setVisibility(View.GONE);
		// The seek bar works in milliseconds, the same unit as getDuration and seekTo.
		seekBar.setMax(mp.getDuration());
		totalText.setText(formatTime(mp.getDuration()));
		mp.start();
		// Starts the progress loop in run.
		handler.post(this);
		VideoDetail detail = playList.get(current);
		Intent intent = new Intent(VideoConfig.actionPlayVideo);
		intent.putExtra("module", moduleId);
		intent.putExtra("videoId", detail.getVideoId());
		// Prefers the series values, falling back to the episode's own series id.
		intent.putExtra("seriesId", seriesInfo != null ? seriesInfo.getId() : detail.getSeriesId());
		intent.putExtra("videoName", detail.getVideoName());
		intent.putExtra("seriesName", seriesInfo != null ? seriesInfo.getTitle() : null);
		sendBroadcast(intent);
	}

	public void onCompletion(MediaPlayer mp) {
		// Advances to the next episode; after the last one, it only saves the record.
		if (current + 1 < playList.size()) {
			play(current + 1);
		} else {
			saveRecord();
		}
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.log(TAG, "play error " + what + "/" + extra);
		waitView.setVisibility(View.GONE);
		Toast.makeText(this, R.string.retry_load, Toast.LENGTH_SHORT).show();
		release();
		// Returning true marks the error as handled, so MediaPlayer does not call onCompletion as
		// well.
		return true;
	}

	/** 每秒刷新进度 */
	public void run() {
		// The loop stops once the player is released or not yet prepared; release also removes any
		// pending call.
		if (player != null && prepared) {
			seekBar.setProgress(player.getCurrentPosition());
			currentText.setText(formatTime(player.getCurrentPosition()));
			handler.postDelayed(this, 1000);
		}
	}

	public void onClick(View v) {
		// Episode buttons carry an Integer tag. The download button is matched by id, and any
		// other click toggles play and pause.
		if (v.getTag() instanceof Integer) {
			play((Integer) v.getTag());
		} else if (v.getId() == R.id.video_ib_download) {
			download();
		} else if (player != null && prepared) {
			if (player.isPlaying()) {
				// Pausing also stores the position.
				player.pause();
				saveRecord();
			} else {
				player.start();
				// Resuming restarts the progress loop.
				handler.post(this);
			}
		}
	}

	/** 把当前视频加入下载列表 (local_video) 并开始下载 */
	void download() {
		// Nothing is downloaded for local videos or before any episode has played.
		if (current < 0 || videoType == 0) {
			return;
		}
		VideoDetail detail = playList.get(current);
		DownloadDao2 tasks = DownloadDao2.getInstance(this);
		// A video already in the download list only shows a toast.
		if (tasks.hasTask(detail.getVideoId())) {
			Toast.makeText(this, R.string.isLoading, Toast.LENGTH_SHORT).show();
			return;
		}
		// Uses the series title when there is one, otherwise the episode name.
		String group = seriesInfo != null && seriesInfo.getTitle() != null ? seriesInfo.getTitle() : detail.getVideoName();
		VideoItem item = new VideoItem();
		item.setVideoId(detail.getVideoId());
		// The series title goes into currentPlay and videoName, the episode name into
		// remoteCoverUrl, and moduleId into playProgress.
		item.setCurrentPlay(group);
		item.setVideoName(group);
		item.setRemoteCoverUrl(detail.getVideoName());
		item.setM3u8Url(detail.getM3u8Url());
		// For example, video id "abc" is saved as VideoConfig.videoDir + "abc.mp4".
		item.setLocalPath(VideoConfig.videoDir + detail.getVideoId() + ".mp4");
		item.setDownloadStatus(1);
		item.setScore(0);
		item.setPlayProgress(moduleId);
		tasks.insertTask(item);
		// seriesInfo is inserted only when it has a title and SeriesDao has no entry for that
		// title.
		if (seriesInfo != null && seriesInfo.getTitle() != null && !SeriesDao.getInstance(this).hasSeries(group)) {
			SeriesDao.getInstance(this).insertSeries(seriesInfo);
		}
		// If the service is not bound yet, the task is recorded but not started here.
		if (downloader != null) {
			// Passes no view, so the binder's posts for this item find nothing to update.
			downloader.startTask(item, null);
		}
		Intent intent = new Intent(VideoConfig.actionDownloadVideo);
		intent.putExtra("module", moduleId);
		intent.putExtra("videoId", detail.getVideoId());
		sendBroadcast(intent);
	}

	/** 记下系列的当前一集与进度 (play_list, play_record) */
	void saveRecord() {
		// Nothing is saved without tracing, a prepared player and a series id.
		if (!canTraceAfter || player == null || !prepared || seriesInfo == null || seriesInfo.getId() == null) {
			return;
		}
		VideoDetail detail = playList.get(current);
		// Opens a writable database through a new VideoDatabase helper on every call.
		SQLiteDatabase db = new VideoDatabase(this).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("video_id", detail.getVideoId());
		values.put("series_id", seriesInfo.getId());
		values.put("video_name", seriesInfo.getTitle());
		values.put("video_file_name", detail.getVideoName());
		values.put("remote_cover_url", detail.getVideoAbstract());
		values.put("m3u8_url", detail.getM3u8Url());
		values.put("current_play", current + 1);
		values.put("module_id", moduleId);
		// Deleting first keeps a single play_list row per series.
		db.delete("play_list", "series_id = ?", new String[] { seriesInfo.getId() });
		db.replace("play_list", null, values);
		VideoPlayRecord record = new VideoPlayRecord();
		record.setSeriesId(seriesInfo.getId());
		// The episode is 0-based here while current_play above is 1-based: the second episode
		// stores current_play 2 and videoEpisode 1.
		record.setVideoEpisode(current);
		record.setPlayLength(player.getCurrentPosition());
		record.setTotalLength(player.getDuration());
		PlayRecordDao.getInstance(this).saveRecord(record);
	}

	private void release() {
		// prepared is cleared and pending progress calls removed before the player is released, so
		// run never touches a released player.
		prepared = false;
		handler.removeCallbacks(this);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Truncates to whole seconds and does not wrap minutes into hours: 125000 ms gives "02:05" and
	 * 3725000 ms gives "62:05".
	 */
	static String formatTime(int millis) {
		int seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only touches from the user seek; setProgress calls from run are skipped.
		if (fromUser && player != null && prepared) {
			player.seekTo(progress);
		}
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}

	/**
	 * Attaches the new surface to a player created before the surface existed.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		downloader = (DownloadBinder) service;
	}

	public void onServiceDisconnected(ComponentName name) {
		downloader = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isPlaying is only checked on a prepared player; the record is saved whether or not
		// playback was paused.
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
		}
		saveRecord();
	}

	@Override
	protected void onDestroy() {
		// Set first so a pending fetch callback does nothing.
		destroyed = true;
		release();
		unbindService(this);
		super.onDestroy();
	}
}
