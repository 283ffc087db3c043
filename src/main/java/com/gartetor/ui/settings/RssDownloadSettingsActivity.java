/*
 * Lets the user pick which RSS channels are kept for offline reading and whether downloads need
 * Wi-Fi. loadChannels fills the channels list, which the adapter also shows, and selectedCount
 * tracks how many of those entries have their selected flag at 1. A row tap or the select-all box
 * flips those flags, marks or clears read-offline in CollectionDao, and updates the bound download
 * binder. The service is bound with flags 0, which does not create it, so the binder and
 * downloader stay null until onServiceConnected runs. Until then, changes reach only the DAO.
 */
package com.gartetor.ui.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache.RssPreferences;
import com.gartetor.cache.UserSettingDb;
import com.gartetor.document.FolderInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.RssDownloadCollectionsInfo;
import com.gartetor.logic.DownloadController;
import com.gartetor.logic.RssDownloadBinder;
import com.gartetor.logic.RssDownloadService;
import com.gartetor.school.UserPrefs;
import com.gartetor.widget.Switch;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

public class RssDownloadSettingsActivity extends BaseActivity implements ServiceConnection, View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	// Views
	private TextView							titleText;
	private Button								backButton;

	private ListView							listView;
	private Switch								wifiOnlySwitch;
	private Switch								allOnlineSwitch;
	private CheckBox							selectAllCheckBox;
	private TextView 							selectedCountText;
	
	/**
	 * Filled in place by loadChannels, because the adapter holds this same list object and a new
	 * list would not reach it.
	 */
	private List<RssCollectionsInfo>			channels;

	private SelectableCollectionAdapter			adapter;

	private CollectionDao						channelDao;
	private UserSettingDb						settingsDao;
	private FolderInfo							downloadSettings;

	private Context 							context;

	/**
	 * Stays null until the service connects, so every call on it is guarded.
	 */
	private RssDownloadBinder					downloadService;
	
	private DownloadController					downloader;
	
	private GestureDetector						gestureDetector;

	private long 								lastUpdate = 0;
	
	/**
	 * Must equal the number of entries in channels whose selected flag is 1; the select-all logic
	 * compares it with channels.size().
	 */
	private int selectedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_download_settings);

		context = this;
		
		initViews();
		initGesture();
		initSettings();

		// Flag 0 binds only to an already running service and does not start one.
		bindService(new Intent(this, RssDownloadService.class), this, 0);
	}

	private void initViews() {
		titleText = (TextView)findViewById(R.id.tvTitle);
		titleText.setText("离线管理");
		backButton = (Button)findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		findViewById(R.id.btnDone).setVisibility(View.GONE);

		listView = (ListView)findViewById(R.id.lv_downLoadSettingList);
		wifiOnlySwitch = (Switch)findViewById(R.id.swh_OnlyWifi);
		allOnlineSwitch = (Switch)findViewById(R.id.swh_AllOnline);
		selectAllCheckBox = (CheckBox)findViewById(R.id.cbSelecteAll);
		selectedCountText = (TextView)findViewById(R.id.tvSelectedCount);
	}

	private void initGesture() {
		gestureDetector = new GestureDetector(this, new RssDownloadSettingsBackHandler(this, this));
	}

	private void initSettings() {
		channelDao = CollectionDao.getInstance(getApplicationContext());
		
		channels = new ArrayList<RssCollectionsInfo>();
		// Runs before any checked-change listener is attached, so the switch and checkbox updates
		// inside loadChannels do not fire select-all handling at start-up.
		loadChannels();
		
		adapter = new SelectableCollectionAdapter(this, channels);
		adapter.setSelectionListener(new RssDownloadSettingsActivityListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		String username = UserPrefs.getUsername(this);
		settingsDao = UserSettingDb.getInstance(getApplicationContext());
		downloadSettings = settingsDao.findByUsername(username);
		// With no stored row, defaults to Wi-Fi-only off. The row is written only when the Wi-Fi
		// switch is toggled.
		if (downloadSettings == null) {
			downloadSettings = new FolderInfo();
			downloadSettings.setUsername(username);
			downloadSettings.setWifiOnly(0);
		}
		wifiOnlySwitch.setChecked(downloadSettings.getWifiOnly() == 1);
		
		// Attached after the stored Wi-Fi value is restored, so restoring it neither saves nor
		// starts a download.
		wifiOnlySwitch.setOnCheckedChangeListener(this);
		allOnlineSwitch.setOnCheckedChangeListener(this);
		selectAllCheckBox.setOnCheckedChangeListener(this);
		
		lastUpdate = RssPreferences.getSubscriptionVersion(this);
	}
	
	/**
	 * Expects the caller to have already set the channel's selected flag to match. Checking or
	 * unchecking the select-all box here re-enters onCheckedChanged, which reads those flags and
	 * selectedCount.
	 */
	public void setChannelSelected(RssCollectionsInfo channel, boolean selected) {
		RssDownloadCollectionsInfo collection = new RssDownloadCollectionsInfo(channel);
		if (selected) {
			if (downloadService != null) {
				downloadService.addCollection(collection);
			}
			
			channelDao.setReadOffline(UserPrefs.getSchoolId(context), UserPrefs.getUsername(context),
					channel.getSiteId());
			
			selectedCount++;
			// With 4 of 5 selected, one more gives 5 == 5 and checks both controls. The checkbox
			// handler then finds no unselected channel and only sets the count to 5.
			if (selectedCount == channels.size()) {
				allOnlineSwitch.setChecked(true);
				selectAllCheckBox.setChecked(true);
			}
		}
		else {
			channelDao.clearReadOffline(UserPrefs.getSchoolId(context), UserPrefs.getUsername(context),
					channel.getSiteId());
			
			selectedCount--;
			// Unchecking the box fires onCheckedChanged(false) after the count has dropped below
			// the list size, so that handler returns early and other channels keep their
			// selection.
			allOnlineSwitch.setChecked(false);
			selectAllCheckBox.setChecked(false);
			if (downloadService != null) {
				downloadService.removeCollection(collection);
			}
		}
		
		// The count string is followed by selected/total, for example "…3/5".
		selectedCountText.setText(getString(R.string.selected_count) + selectedCount + "/" + channels.size());
	}

	@Override
	protected void onResume() {
		super.onResume();

		long version = RssPreferences.getSubscriptionVersion(this);
		// Reloads only when the stored subscription version differs from the one seen last,
		// avoiding a DAO read on every resume.
		if (version != lastUpdate) {
			lastUpdate = version;
			
			loadChannels();
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Keeps only channels whose site id lacks the fixed header string and whose resource type is 5
	 * or 2, and recounts selectedCount from their flags.
	 */
	public void loadChannels() {
		List<RssCollectionsInfo> systemChannels = channelDao.getCollectionsForSchool(
					UserPrefs.getSchoolId(context), UserPrefs.getUsername(context));
		channels.clear();
		selectedCount = 0;

		if (systemChannels != null) {
			for (RssCollectionsInfo channel : systemChannels) {
				if (!channel.getSiteId().startsWith(getString(R.string.fixed_site_id_header)) 
						&& (channel.getResourceType() == 5 || channel.getResourceType() == 2)) {
					channels.add(channel);
					if (channel.getSelected() == 1) {
						selectedCount++;
					}
				}
			}
		}

		// An empty list also matches here (0 == 0), so both controls show checked.
		if (selectedCount == channels.size()) {
			allOnlineSwitch.setChecked(true);
			selectAllCheckBox.setChecked(true);
		}
		
		selectedCountText.setText(getString(R.string.selected_count) + selectedCount + "/" + channels.size());
	}

	@Override
	public void onClick(View v) {
		if (v.equals(backButton)) {
			onBackPressed();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lets the gesture detector see every touch, but the result reported is always the
		// superclass's.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Releases the binding made in onCreate.
		unbindService(this);
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Passes the current settings object to the binder, then keeps its download task for the
		// Wi-Fi toggle.
		downloadService = (RssDownloadBinder)service;
		if (downloadService != null) {
			downloadService.setDownloadSettings(downloadSettings);
			downloader = downloadService.getDownloadTask();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rejects positions outside channels, such as header or footer rows.
		if (position >= 0 && position < channels.size()) {
			RssCollectionsInfo channel = channels.get(position);
			// The flag is flipped before setChannelSelected so the re-entered select-all handler
			// sees the new state.
			if (channel.getSelected() == 1) {
				channel.setSelected(0);
				setChannelSelected(channel, false);
			}
			else {
				channel.setSelected(1);
				setChannelSelected(channel, true);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.swh_OnlyWifi) {
			downloadSettings.setWifiOnly(isChecked ? 1 : 0);
			settingsDao.save(downloadSettings);
			
			// Turning Wi-Fi-only off starts the downloader, but only if it is neither running nor
			// already set to auto-start.
			if (!isChecked) {
				if (downloader != null && !downloader.isRunning() && !downloader.isAutoStart()) {
					downloader.setAutoStart(true);
					downloader.startDownload();
				}
			}
		}
		else if (buttonView.getId() == R.id.cbSelecteAll){
			int schoolId = UserPrefs.getSchoolId(this);
			String username = UserPrefs.getUsername(this);
				
			if (isChecked) {
				// Only channels not yet selected are added, so a channel already queued is not
				// added to the service again.
				for (RssCollectionsInfo channel : channels) {
					if (channel.getSelected() == 0) {
						channel.setSelected(1);
						RssDownloadCollectionsInfo collection = new RssDownloadCollectionsInfo(channel);
						if (downloadService != null) {
							downloadService.addCollection(collection);
						}
						
						channelDao.setReadOffline(schoolId, username, channel.getSiteId());
					}
				}
	
				selectedCount = channels.size();
				adapter.notifyDataSetChanged();
			}
			else {
				// When a single row is deselected, the count has already dropped before this event
				// fires, which is what separates it from a real "clear all".
				if (selectedCount < channels.size()) {
					// unchecked for normal channels selection
					return;
				}
				
				// Clears every channel's flag and read-offline mark, then empties the service's
				// queue in one call instead of removing each channel.
				for (RssCollectionsInfo channel : channels) {
					channel.setSelected(0);
					channelDao.clearReadOffline(schoolId, username, channel.getSiteId());
				}
				
				if (downloadService != null) {
					downloadService.clearCollections();
				}

				selectedCount = 0;
				adapter.notifyDataSetChanged();
			}
			
			selectedCountText.setText(getString(R.string.selected_count) + selectedCount + "/" + channels.size());
		}
	}

}
