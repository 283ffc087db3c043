/*
 * Fragment form of the offline-download settings. Here the "all online" switch, not a checkbox,
 * acts as select-all. Channels come from CollectionDao, and selectedCount tracks how many entries
 * have their selected flag at 1. Each change updates the DAO's read-offline marks and, once bound,
 * the download binder. Views are looked up through the host activity in onActivityCreated, and the
 * service is bound with the activity context.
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
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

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

public class RssDownloadSettingsFragment extends Fragment implements ServiceConnection, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	// Views
	private ListView							listView;
	private Switch								wifiOnlySwitch;
	private Switch								allOnlineSwitch;
	
	/**
	 * Shared with the adapter; loadChannels clears and refills it rather than replacing it.
	 */
	private List<RssCollectionsInfo>			channels;

	private SelectableCollectionAdapter			adapter;

	private CollectionDao						channelDao;
	private UserSettingDb						settingsDao;
	private FolderInfo							downloadSettings;

	private Context 							context;

	/**
	 * Null until onServiceConnected; calls on it are guarded.
	 */
	private RssDownloadBinder					downloadService;
	
	private DownloadController					downloader;

	private long 								lastUpdate = 0;
	
	/**
	 * Number of entries in channels whose selected flag is 1, compared against channels.size() to
	 * drive the all-online switch.
	 */
	private int selectedCount = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();
		
		initViews();
		initSettings();

		// Flag 0 connects only if the service is already running. Unbinding in onDestroy uses the
		// same context.
		context.bindService(new Intent(context, RssDownloadService.class), this, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No parent is passed, so the layout is inflated unattached.
		return inflater.inflate(R.layout.rss_download_settings, null);
	}

	private void initViews() {

		// Looked up through the activity, so these views exist only after the fragment's view is
		// attached, which is why this runs from onActivityCreated.
		listView = (ListView)getActivity().findViewById(R.id.lv_downLoadSettingList);
		wifiOnlySwitch = (Switch)getActivity().findViewById(R.id.swh_OnlyWifi);
		allOnlineSwitch = (Switch)getActivity().findViewById(R.id.swh_AllOnline);
	}

	private void initSettings() {
		channelDao = CollectionDao.getInstance(getActivity().getApplicationContext());
		
		channels = new ArrayList<RssCollectionsInfo>();
		// Runs before listeners are attached, so setting the switch during the first load does not
		// trigger select-all handling.
		loadChannels();
		
		adapter = new SelectableCollectionAdapter(context, channels);
		adapter.setSelectionListener(new RssDownloadSettingsFragmentListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		String username = UserPrefs.getUsername(context);
		settingsDao = UserSettingDb.getInstance(getActivity().getApplicationContext());
		downloadSettings = settingsDao.findByUsername(username);
		if (downloadSettings == null) {
			downloadSettings = new FolderInfo();
			downloadSettings.setUsername(username);
			downloadSettings.setWifiOnly(0);
		}
		wifiOnlySwitch.setChecked(downloadSettings.getWifiOnly() == 1);
		
		// Attached after the stored Wi-Fi value is applied, so restoring it does not save or start
		// a download.
		wifiOnlySwitch.setOnCheckedChangeListener(this);
		allOnlineSwitch.setOnCheckedChangeListener(this);
		
		lastUpdate = RssPreferences.getSubscriptionVersion(context);
	}
	
	/**
	 * The caller must set the channel's flag first. Checking or unchecking the all-online switch
	 * re-enters onCheckedChanged, which reads the flags and selectedCount.
	 */
	public void setChannelSelected(RssCollectionsInfo channel, boolean selected) {
		RssDownloadCollectionsInfo collection = new RssDownloadCollectionsInfo(channel);
		if (selected) {
			if (downloadService != null) {
				downloadService.addCollection(collection);
			}

			
			channelDao.setReadOffline(UserPrefs.getSchoolId(context), UserPrefs.getUsername(context), channel.getSiteId());
			
			selectedCount++;
			if (selectedCount == channels.size()) {
				allOnlineSwitch.setChecked(true);
			}
		}
		else {			
			channelDao.clearReadOffline(UserPrefs.getSchoolId(context), UserPrefs.getUsername(context), channel.getSiteId());
			
			selectedCount--;
			// Unchecking fires the switch handler with the count already below the list size, so
			// it returns early and other channels are left selected.
			allOnlineSwitch.setChecked(false);
			if (downloadService != null) {
				downloadService.removeCollection(collection);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		long version = RssPreferences.getSubscriptionVersion(context);
		// Reloads only when the subscription version has changed since the last load.
		if (version != lastUpdate) {
			lastUpdate = version;
			
			loadChannels();
			adapter.notifyDataSetChanged();
		}
	}
	
	public void loadChannels() {
		List<RssCollectionsInfo> systemChannels = channelDao.getCollectionsForSchool(
				UserPrefs.getSchoolId(context), UserPrefs.getUsername(context));
		channels.clear();
		selectedCount = 0;

		if (systemChannels != null) {
			for (RssCollectionsInfo channel : systemChannels) {
				// Keeps channels whose site id lacks the fixed header string and whose resource
				// type is 5 or 2.
				if (!channel.getSiteId().startsWith(getString(R.string.fixed_site_id_header)) 
						&& (channel.getResourceType() == 5 || channel.getResourceType() == 2)) {
					channels.add(channel);
					if (channel.getSelected() == 1) {
						selectedCount++;
					}
				}
			}
		}

		// Also true for an empty list (0 == 0).
		if (selectedCount == channels.size()) {
			allOnlineSwitch.setChecked(true);
		}
	}

	@Override
	public void onDestroy() {
		context.unbindService(this);
		super.onDestroy();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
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
		// Ignores positions outside channels.
		if (position >= 0 && position < channels.size()) {
			RssCollectionsInfo channel = channels.get(position);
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
			
			// Turning Wi-Fi-only off starts the downloader, but only when it is idle and not yet
			// set to auto-start.
			if (!isChecked) {
				if (downloader != null && !downloader.isRunning() && !downloader.isAutoStart()) {
					downloader.setAutoStart(true);
					downloader.startDownload();
				}
			}
		}
		else if (buttonView.getId() == R.id.swh_AllOnline){
			int schoolId = UserPrefs.getSchoolId(context);
			String username = UserPrefs.getUsername(context);
			
			if (isChecked) {
				for (RssCollectionsInfo channel : channels) {
					// Skips channels already selected so none is queued twice.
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
				// A single-row deselect drops the count before this fires, which tells it apart
				// from clearing everything.
				if (selectedCount < channels.size()) {
					// unchecked for normal channels selection
					return;
				}
				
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
		}
	}

}
