/*
 * Fragment that lists one module's download tasks, either started or pending according to its
 * arguments, with a header for each run of equal getCurrentPlay keys. It starts and binds
 * FileDownloadService in onStart and builds the rows once the binder connects. Each row is a
 * DownloadTask whose state drives its icon, click and service calls: 0 opens the player, 1 is
 * downloading, 2 is paused and 3 is waiting. Selection mode replaces the icons with checkboxes and
 * gathers rows in selectedItems so that clearSelection can delete them. Pausing a task starts the
 * first waiting one.
 */
package com.gartetor.opencourse;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.video.database.DownloadDao;
import com.elnoren.video.database.DownloadDao2;
import com.elnoren.video.database.SeriesDao;
import com.elnoren.video.database.VideoDetail;
import com.elnoren.video.database.VideoItem;
import com.elnoren.video.download.DownloadBinder;
import com.elnoren.video.download.DownloadItem;
import com.elnoren.video.download.DownloadUtils;
import com.elnoren.video.download.FileDownloadService;
import com.elnoren.video.model.SeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.belvoro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DownloadDetailFragment extends Fragment implements ServiceConnection {
	private LayoutInflater inflater;
	private FragmentActivity activity;
	private LinearLayout containerLayout;
	/**
	 * createChildView reads this to show checkboxes instead of state icons. It changes only
	 * through setSelectionMode, which rebuilds the list.
	 */
	boolean selectionMode = false;
	/**
	 * Maps each group key to its header holder. refreshList rebuilds it, and hasItems tests
	 * whether it is empty.
	 */
	private Map<String, DownloadItemHolder> groupViews;
	/**
	 * Created the first time selection mode is entered. clearSelection may only be called after
	 * that.
	 */
	Map<VideoItem, DownloadTask> selectedItems;
	/**
	 * Null until onServiceConnected, and most calls check for null before using it.
	 */
	DownloadBinder downloadService;
	private DownloadDao taskStore;
	private SeriesDao dataStore;
	/**
	 * Each row built by createChildView is appended here, and onStop detaches each one from the
	 * service.
	 */
	private List<DownloadItem> downloadItems = new ArrayList<DownloadItem>();
	DownloadDao2 downloadManager;
	RefreshListener listener;
	SelectionListener selectionListener;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.opencourse_download_detail, container, false);
		containerLayout = (LinearLayout) rootView.findViewById(R.id.downloadContainer);
		return rootView;
	}

	/**
	 * groupViews and the database helpers are set here, so refreshList must not run before this
	 * method.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		groupViews = new HashMap<String, DownloadItemHolder>();
		downloadManager = DownloadDao2.getInstance(activity);
		taskStore = DownloadDao.getInstance(activity);
		dataStore = SeriesDao.getInstance(activity);
	}

	/**
	 * Rebuilds every row from the database. A new header is made whenever an item's key differs
	 * from the previous item's, so keys A, A, B give two groups with 2 and 1 rows. A key that
	 * returns after a different one gets a fresh header, which replaces the earlier map entry.
	 */
	public void refreshList() {
		containerLayout.removeAllViews();
		groupViews.clear();
		LinkedList<VideoItem> virtualItems = null;
		// downloadSatae 1 lists started tasks and 0 lists pending ones. Any other value leaves the
		// list empty.
		if (getDownloadState() == 1) {
			virtualItems = downloadManager.findStartedByModule(getModuleId());
		} else if (getDownloadState() == 0) {
			virtualItems = downloadManager.findPendingByModule(getModuleId());
		}
		String currentGroup = null;
		if (virtualItems != null) {
			for (VideoItem item : virtualItems) {
				if (currentGroup == null || !currentGroup.equals(item.getCurrentPlay())) {
					currentGroup = item.getCurrentPlay();
					DownloadItemHolder group = createGroupView(item.getVideoName(), currentGroup);
					groupViews.put(currentGroup, group);
				}
				DownloadItemHolder group = groupViews.get(currentGroup);
				DownloadTask child = createChildView(item, group.container);
				group.tasks.put(child.getVideoId(), child);
			}
		}
	}
	
	private int getModuleId() {
		return getArguments().getInt("module");
	}

	/**
	 * The inflated group layout doubles as the container for its child rows, and path keeps the
	 * group key.
	 */
	private DownloadItemHolder createGroupView(String title, String arr) {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.opencourse_download_detail_group, containerLayout, false);
		TextView text = (TextView) layout.findViewById(R.id.tvGroupTitle);
		text.setText(title);
		DownloadItemHolder holder = new DownloadItemHolder(this);
		holder.itemView = layout;
		holder.container = layout;
		holder.title = text;
		holder.path = arr;
		containerLayout.addView(layout);
		return holder;
	}

	/**
	 * Builds one row, sets its progress and icon from the stored status, and hands rows in state 1
	 * to the service. Rows with a status of -1 or lower skip that setup but still get their
	 * listeners.
	 */
	private DownloadTask createChildView(VideoItem item, ViewGroup parent) {
		View layout = inflater.inflate(R.layout.opencourse_download_detail_child, parent, false);
		DownloadTask child = new DownloadTask(this, item.getCurrentPlay(), item.getVideoId());
		downloadItems.add(child);
		child.titleText = (TextView) layout.findViewById(R.id.tvItemTitle);
		child.progressBar = (ProgressBar) layout.findViewById(R.id.pbDownload);
		child.stateText = (TextView) layout.findViewById(R.id.tvItemState);
		child.stateIcon = (ImageView) layout.findViewById(R.id.ivDownloadState);
		child.selectorBox = (CheckBox) layout.findViewById(R.id.cbSelector);
		child.middleLine = (ImageView) layout.findViewById(R.id.middle_line);
		child.view = layout;
		child.titleText.setText(item.getRemoteCoverUrl());
		child.setState(item.getDownloadStatus());
		if (item.getDownloadStatus() > -1) {
			// The progress maximum is the sum that taskStore returns for the video's thread
			// positions, and the current value is read from getScore.
			int max = taskStore.getThreadPosSum(item.getVideoId());
			int status = item.getScore();
			child.setProgressInfo(item.getVideoId(), max, status);
			// A row already in state 1 is passed to the service with itself as the task's
			// listener, but only if the binder is connected.
			if (child.getState() == 1) {
				child.stateIcon.setImageResource(R.drawable.state_download);
				if (downloadService != null) {
					downloadService.startTask(item, child);
				}
			} else if (child.getState() == 2) {
				child.stateIcon.setImageResource(R.drawable.state_pause);
			} else if (child.getState() == 0) {
				child.stateIcon.setImageResource(R.drawable.state_play);
				child.stateText.setVisibility(View.GONE);
				child.progressBar.setVisibility(View.GONE);
				child.stateText.setText(DownloadUtils.formatStatus(status));
			}
			if (parent.getChildCount() > 1) {
				child.middleLine.setVisibility(View.GONE);
			}
			if (selectionMode) {
				child.stateIcon.setVisibility(View.GONE);
				child.selectorBox.setVisibility(View.VISIBLE);
			} else {
				child.stateIcon.setVisibility(View.VISIBLE);
				child.selectorBox.setVisibility(View.GONE);
			}
			// Checkbox marks are restored from selectedItems, so rows that are rebuilt in
			// selection mode keep their selection.
			if (selectedItems != null && selectedItems.containsKey(item)) {
				child.selectorBox.setChecked(true);
			} else {
				child.selectorBox.setChecked(false);
			}
		}
		// The row click, the icon tap and the checkbox change each get their own listener, which
		// holds this fragment, the item and the row.
		layout.setOnClickListener(new StartClickListener(this, item, child));
		child.stateIcon.setOnClickListener(new ToggleClickListener(this, item, child));
		child.selectorBox.setOnCheckedChangeListener(new CheckChangeListener(this, item, child));
		parent.addView(layout);
		return child;
	}

	/**
	 * A row whose state is above 0 is cancelled in the service and deleted from the database, but
	 * only while the binder is connected. A state-0 row deletes its database entry and its local
	 * file. The row then leaves its group, and a group left with no tasks also loses its header.
	 */
	void removeTask(VideoItem item, DownloadTask child) {
		if (child.getState() > 0) {
			if (downloadService != null) {
				downloadService.cancelTask(item);
				downloadManager.deleteTask(child.getVideoId());
			}
		} else {
			File file = new File(item.getLocalPath());
			downloadManager.deleteTask(item.getVideoId());
			file.delete();
		}
		// The row's group key must still be present in groupViews; otherwise group is null.
		DownloadItemHolder group = groupViews.get(child.getGroupKey());
		group.container.removeView(child.view);
		group.tasks.remove(child.getVideoId());
		if (group.tasks.isEmpty()) {
			groupViews.remove(child.getGroupKey());
			containerLayout.removeView(group.itemView);
		}
	}
	
	/**
	 * The argument key is spelled downloadSatae, as in newInstance, and the two spellings must
	 * match.
	 */
	public int getDownloadState() {
		return getArguments().getInt("downloadSatae");
	}
	
	/**
	 * Deletes each selected row through removeTask, then empties the map and reports a count of 0
	 * to the listener.
	 */
	public void clearSelection() {
		for (Map.Entry<VideoItem, DownloadTask> entry : selectedItems.entrySet()) {
			removeTask(entry.getKey(), entry.getValue());
		}
		selectedItems.clear();
		if (selectionListener != null) {
			selectionListener.onCountChanged(selectedItems.size());
		}
	}
	
	/**
	 * State 0 opens the player with the series found by the group key, state 1 pauses, state 2
	 * resumes, and state 3 does nothing here.
	 */
	final void onItemClick(VideoItem item, DownloadTask child) {
		if (child.getState() == 0) {
			String path = item.getCurrentPlay();
			SeriesInfo seriesInfo = dataStore.findSeries(path);
			VideoDetail p = new VideoDetail(item);
			Intent it = new Intent(getActivity(), SsvideoPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("videoType", 0);
			bundle.putBoolean("canTraceAfter", true);
			bundle.putInt("moduleId", getModuleId());
			bundle.putString("from", "opencource");
			bundle.putSerializable("SeriesInfo", seriesInfo);
			bundle.putSerializable("playListBean", p);
			it.putExtras(bundle);
			startActivity(it);
		} else if (child.getState() == 1) {
			child.setState(2);
			child.refresh();
			child.stateIcon.setImageResource(R.drawable.state_pause);
			// The status is saved before the service call, so the stored state changes even when
			// the binder is not connected.
			downloadManager.updateStatus(child.getVideoId(), 2);
			if (downloadService != null) {
				downloadService.pauseTask(item);
			}
			// After a pause, the first row found in state 3 is started.
			resumeNextWaiting();
		} else if (child.getState() == 2) {
			child.setState(1);
			child.refresh();
			child.stateIcon.setImageResource(R.drawable.state_download);
			downloadManager.updateStatus(child.getVideoId(), 1);
			if (downloadService != null) {
				downloadService.startTask(item, child);
			}
		} else if (child.getState() == 3) {
			// 点击等待状态的会自动下载
		}
	}

	/**
	 * A newly constructed fragment has no arguments yet, so a new Bundle is created here.
	 */
	public static Fragment newInstance(int downloadSatae, int moduleId) {
		Fragment f = new DownloadDetailFragment();
		Bundle args = f.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		args.putInt("downloadSatae", downloadSatae);
		args.putInt("module", moduleId);
		f.setArguments(args);
		return f;
	}

	/**
	 * Reflects the last rebuild rather than the database: it is true once refreshList has built at
	 * least one group.
	 */
	public boolean hasItems() {
		return !groupViews.isEmpty();
	}
	
	public void setListener(RefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Entering selection mode empties any earlier selection and reports a count of 0, while
	 * leaving it keeps the map. In both cases the list is rebuilt, so the rows switch between
	 * icons and checkboxes.
	 */
	public void setSelectionMode(boolean selectionMode) {
		if (selectionMode) {
			if (selectedItems == null) {
				selectedItems = new HashMap<VideoItem, DownloadTask>();
			} else {
				selectedItems.clear();
			}
		}
		if (selectionListener != null && selectedItems != null) {
			selectionListener.onCountChanged(selectedItems.size());
		}
		this.selectionMode = selectionMode;
		refreshList();
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * The bind flags are 0, without auto-create, so the startService call before it is what brings
	 * the service up.
	 */
	public void onStart() {
		super.onStart();
		Intent it = new Intent(getActivity(), FileDownloadService.class);
		getActivity().startService(it);
		getActivity().bindService(it, this, 0);
	}

	/**
	 * Each row is detached from its service task before the binding is released.
	 */
	public void onStop() {
		super.onStop();
		for (DownloadItem task : downloadItems) {
			if (downloadService != null)
			downloadService.detachTask(((DownloadTask) task).getVideoId(), task);
		}
		getActivity().unbindService(this);
	}

	/**
	 * The list is built here, once the binder exists, so rows in state 1 can be started.
	 */
	public void onServiceConnected(ComponentName name, IBinder service) {
		downloadService = (DownloadBinder) service;
		refreshList();

	}

	public void onServiceDisconnected(ComponentName name) {
	}

	/**
	 * Walks the groups in HashMap order, not on-screen order, and starts only the first row it
	 * finds in state 3.
	 */
	final void resumeNextWaiting() {
		for (String path : groupViews.keySet()) {
			Collection<DownloadTask> vv = groupViews.get(path).tasks.values();
			for (DownloadTask d : vv) {
				if (d.getState() == 3) {
					VideoItem item = downloadManager.findTask(d.getVideoId());
					d.setState(1);
					d.refresh();
					d.stateIcon.setImageResource(R.drawable.state_download);
					downloadService.startTask(item, d);
					return;
				}
			}
		}
	}
	
}
