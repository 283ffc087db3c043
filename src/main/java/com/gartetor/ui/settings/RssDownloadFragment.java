/*
 * Shows the RSS download queue and the progress of the download that runs in a background service.
 * Once the activity exists, it looks up its views, starts the service, loads the current user's
 * download settings and binds to the service. Binding is repeated on every resume and undone on
 * every pause. Each connection hands the settings and a progress callback to the binder, starts
 * the download task when it is idle, and fills the list or switches to an empty-state panel. The
 * service is stopped on destroy only when its task reports that it has stopped.
 */
package com.gartetor.ui.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.util.AppConstants;
import com.gartetor.BaseApplication;
import com.gartetor.cache.UserSettingDb;
import com.gartetor.document.FolderInfo;
import com.gartetor.document.RssDownloadCollectionsInfo;
import com.gartetor.logic.DownloadController;
import com.gartetor.logic.RssDownloadBinder;
import com.gartetor.logic.RssDownloadService;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.Logger;
import com.belvoro.R;

import java.util.List;

/**
 * Acts as its own ServiceConnection, so the same instance is passed to every bindService and
 * unbindService call.
 */
public class RssDownloadFragment extends Fragment implements ServiceConnection {   
    
    private static final String		TAG	= RssDownloadFragment.class.getSimpleName();

	RelativeLayout					downloadLayout;
	LinearLayout					emptyLayout;
	LinearLayout					contentLayout;

	TextView						downloadingNameView;
	TextView						downloadProcessText;
	
	Button							actionButton;
	Button							cancelDownloadButton;

	ProgressBar						downloadProgressBar;

	ListView						downloadListView;

	List<RssDownloadCollectionsInfo> downloadInfos;
	
	DownloadListAdapter				adapter;
	
	DownloadController				downloader;

	Context							context;

	/**
	 * Binder from the most recent connection; it stays null until onServiceConnected runs.
	 */
	private RssDownloadBinder		downloadService;

	private UserSettingDb			settingsDao;
	/**
	 * Settings for the current user, loaded once in initData and handed to the service again on
	 * every connection.
	 */
	private FolderInfo				downloadSettings;

	private ImageView				emptyImageView;
	private TextView				emptyText;
	private TextView				emptyTipsText;

	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		
		context = getActivity();
		
		// Views are found through the activity, which can only see them once this fragment's
		// inflated layout is attached, so the lookup waits until this callback.
		initViews();
		initData();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rss_download_fragment, null);
	}

	private void initViews() {
		contentLayout = (LinearLayout)getActivity().findViewById(R.id.layout_downLoadContent);
		emptyLayout = (LinearLayout)getActivity().findViewById(R.id.view_no_content);
		actionButton = (Button)getActivity().findViewById(R.id.btnAction);
		emptyText = (TextView)getActivity().findViewById(R.id.tvText);
		emptyTipsText = (TextView)getActivity().findViewById(R.id.tvTips);
		emptyImageView = (ImageView)getActivity().findViewById(R.id.iv_item);
		cancelDownloadButton = (Button)getActivity().findViewById(R.id.btn_cancleDownLoad);
		downloadProgressBar = (ProgressBar)getActivity().findViewById(R.id.pb_downingProgress);
		downloadingNameView = (TextView)getActivity().findViewById(R.id.tvDowningName);
		downloadProcessText = (TextView)getActivity().findViewById(R.id.tv_downingProcess);
		downloadListView = (ListView)getActivity().findViewById(R.id.lv_downLoadList);
		downloadLayout = (RelativeLayout)getActivity().findViewById(R.id.layout_downLoad);
	}
	
	private void initData() {
		BaseApplication app = (BaseApplication)getActivity().getApplication();
		// Starting the service before binding keeps it running after the fragment unbinds; the
		// bind calls use flag 0, so they would not create the service on their own.
		context.startService(new Intent(context, RssDownloadService.class));
		app.registerService(AppConstants.rssDownloadServiceClass);
		
		String username = UserPrefs.getUsername(context);
		settingsDao = UserSettingDb.getInstance(context.getApplicationContext());
		downloadSettings = settingsDao.findByUsername(username);
		// A user with no stored row gets default settings with wifiOnly set to 0; these defaults
		// are not written back to the database here.
		if (downloadSettings == null) {
			downloadSettings = new FolderInfo();
			downloadSettings.setUsername(username);
			downloadSettings.setWifiOnly(0);
		}
		
		context.bindService(new Intent(context, RssDownloadService.class), this, 0);
		
		RssDownloadFragmentClickListener listener = new RssDownloadFragmentClickListener(this);
		actionButton.setOnClickListener(listener);
		cancelDownloadButton.setOnClickListener(listener);
	}

	final void openSettings() {
		startActivity(new Intent(context, RssDownloadSettingsActivity.class));
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}
	
    @Override
    public void onDestroy() {
		// The service was started with startService, so it outlives this fragment unless stopped;
		// it is left running while the task is still busy, or when no connection ever supplied a
		// task.
		if (downloader != null && downloader.isStopped()) {
			context.stopService(new Intent(context, RssDownloadService.class));
		}

        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();

		// Rebinding on each resume pairs with the unbind in onPause, so the list, settings and
		// callback are refreshed whenever the fragment returns.
		context.bindService(new Intent(context, RssDownloadService.class), this, 0);
    }

	@Override
	public void onPause() {
		context.unbindService(this);

	    Logger.debug(TAG, "onPause");
	    super.onPause();
	}

    @Override
    public void onStart() {
        Logger.debug(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debug(TAG, "onServiceConnected");
		downloadService = (RssDownloadBinder)service;
		if (downloadService != null) {
			downloadService.startDownload();
			downloadInfos = downloadService.getCollections();
			adapter = new DownloadListAdapter(context, downloadInfos);
			downloadListView.setAdapter(adapter);
			
			downloader = downloadService.getDownloadTask();
			
			downloadService.setDownloadSettings(downloadSettings);
			downloadService.setCallback(new RssDownloadProgressCallback(this));
			
			// An idle task has its earlier counters and state cleared before it restarts, so each
			// new connection begins a fresh run.
			if (downloader != null && !downloader.isRunning()) {
				downloader.resetCounters();
				downloader.resetAll();
				downloader.startDownload();
			}
			
			// An empty queue swaps the list for the empty-state panel, and the action button is
			// relabelled to lead to the offline settings.
			if (downloadInfos.size() <= 0) {
				contentLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyImageView.setImageResource(R.drawable.iv_no_download_task);
				emptyText.setText(R.string.no_download_task);
				emptyTipsText.setText(R.string.no_download_task_tips);
				actionButton.setText(R.string.off_line_setting);
				actionButton.setVisibility(View.VISIBLE);
			} else {
				contentLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				// Each collection counts for 100 on the bar, so three collections give a maximum
				// of 300; the text shows the zero-based index plus one, so index 0 of 3 reads 1/3.
				downloadProgressBar.setMax(downloadInfos.size() * 100);
				downloadProgressBar.setProgress(downloader.getFailedCount());
				downloadProcessText.setText(String.format("%d/%d", downloader.getIndex() + 1,
						downloadInfos.size()));
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.debug(TAG, "onServiceConnected");
		// Clearing the callback stops the binder from calling back into this fragment after the
		// connection is lost.
		if (downloadService != null) {
			downloadService.setCallback(null);
		}
	}

}
