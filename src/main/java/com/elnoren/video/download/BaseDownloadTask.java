/*
 * One download row that ties a video id, a progress percentage and a state code to optional
 * widgets. State hooks set the code and call refresh. refresh pushes progress to the bar and
 * writes either the precomputed done text or the current percent to the status text. Widgets left
 * null are skipped.
 */
package com.elnoren.video.download;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载列表中的一行: 状态 0 完成, 1 下载中, 2 暂停, 3 等待.
 */
public class BaseDownloadTask implements DownloadItem {
	protected String videoId;
	protected int progress;
	/**
	 * Computed once as the 100 percent status string, then shown whenever state is 0.
	 */
	protected CharSequence doneText = DownloadUtils.formatStatus(100);
	public TextView titleText;
	public ProgressBar progressBar;
	public TextView stateText;
	public ImageView stateIcon;
	public CheckBox selectorBox;
	public ImageView middleLine;
	private String groupKey;
	private int state;

	public BaseDownloadTask(String groupKey, String videoId) {
		this.groupKey = groupKey;
		this.videoId = videoId;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * progress is shown directly as a percent, so 42 displays as 42%; the call also replaces the
	 * stored videoId.
	 */
	public void setProgressInfo(String videoId, int max, int progress) {
		this.videoId = videoId;
		this.progress = progress;
		refresh();
	}

	public void refresh() {
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
		if (stateText != null) {
			// State 0 always shows the done text, whatever the stored progress value.
			stateText.setText(state == 0 ? doneText : DownloadUtils.formatStatus(progress));
		}
	}

	protected void onStart() {
		setState(1);
		refresh();
	}

	protected void onProgress() {
		refresh();
	}

	protected void onPause() {
		refresh();
	}

	/**
	 * Forces progress to 100 so the bar is full alongside the done text.
	 */
	protected void onFinish() {
		setState(0);
		progress = 100;
		refresh();
	}

	public void onWaiting(String videoId) {
		setState(3);
		refresh();
	}
}
