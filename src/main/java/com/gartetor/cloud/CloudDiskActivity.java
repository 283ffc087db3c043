/*
 * On start, shows the stored state of the user's own disk and the search history, then requests
 * the hot disk list and the current disk state. Every request goes through load, which runs in a
 * background task and hands the result, tagged with a request code, to onLoaded. The one file list
 * shows either hot disks or found resources, as tracked by showingDisks. Picking a disk sets
 * diskId and searches it, and each state reply is stored in SettingsDao under the owner.
 */
package com.gartetor.cloud;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.core.BaseActivity2;
import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.async.BackgroundTask;
import com.gartetor.bookstore.BookApiUrls;
import com.gartetor.cloud.cache.SearchHistoryDao;
import com.gartetor.cloud.cache.SearchRecord;
import com.gartetor.cloud.cache.SettingsDao;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.ServerResponseParser;
import com.gartetor.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 云盘：热门云盘，检索云盘资源（记入检索历史），开放或关闭自己的云盘 */
public class CloudDiskActivity extends BaseActivity2 implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = CloudDiskActivity.class.getSimpleName();
	/** 检索历史中云盘的频道 */
	static final int SEARCH_CHANNEL = 1;
	/**
	 * Request codes carried from load to onLoaded: hot disks, resource rows, or the user's own
	 * disk state.
	 */
	private static final int LOAD_HOT = 1;
	private static final int LOAD_RESOURCES = 2;
	private static final int LOAD_STATE = 3;

	EditText searchBox;
	CheckBox openBox;
	TextView stateText;
	ListView fileList;
	ListView historyList;
	/** 列表显示的是热门云盘（否则是资源） */
	boolean showingDisks = true;
	final List<CloudFile> disks = new ArrayList<CloudFile>();
	final List<String> rows = new ArrayList<String>();
	final List<String> history = new ArrayList<String>();
	/** 检索范围：选中的云盘，空为全部 */
	String diskId = "";
	/**
	 * Null means no stored record yet, so the next state reply is inserted instead of updated.
	 */
	CloudFile myDisk;
	private String owner;
	private SettingsDao settingsDao;
	private SearchHistoryDao historyDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_disk_main);
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.cloud_disk);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		searchBox = (EditText) findViewById(R.id.etSearch);
		stateText = (TextView) findViewById(R.id.tvState);
		openBox = (CheckBox) findViewById(R.id.cbOpen);
		openBox.setOnClickListener(this);
		fileList = (ListView) findViewById(R.id.lvFiles);
		fileList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		fileList.setOnItemClickListener(this);
		historyList = (ListView) findViewById(R.id.lvSearchHistory);
		historyList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, history));
		historyList.setOnItemClickListener(this);

		owner = UserPrefs.getUsername(this);
		settingsDao = SettingsDao.getInstance(this);
		historyDao = SearchHistoryDao.getInstance(this);
		myDisk = settingsDao.getByOwner(owner);
		showState();
		showHistory();
		load(LOAD_HOT, BookApiUrls.hotYunFileListUrl(1, 20));
		load(LOAD_STATE, BookApiUrls.iYunFileStateUrl());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			finish();
		} else if (id == R.id.btnSearch) {
			search(searchBox.getText().toString().trim());
		} else if (id == R.id.cbOpen) {
			// The check box's own state is not consulted: an open disk is closed, and otherwise
			// the disk is opened under its stored name or a default built from the owner.
			// showState later resets the box from myDisk.
			if (myDisk != null && myDisk.isOpen()) {
				load(LOAD_STATE, BookApiUrls.iYunFileCloseUrl());
			} else {
				String name = myDisk != null ? myDisk.getName() : getString(R.string.cloud_disk_of_xxx, owner);
				load(LOAD_STATE, BookApiUrls.iYunFileOpenUrl(name));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == historyList) {
			searchBox.setText(history.get(position));
			search(history.get(position));
		} else if (showingDisks) {
			diskId = disks.get(position).getId();
			((TextView) findViewById(R.id.tvTitle)).setText(disks.get(position).getName());
			// An empty keyword lists the disk's resources and is not written to the history.
			search("");
		}
	}

	/** 检索所选云盘（或全部云盘）中的资源，关键词记入检索历史 */
	void search(String keyword) {
		if (keyword.length() > 0) {
			SearchRecord record = new SearchRecord();
			record.setKeyword(keyword);
			record.setChannel(SEARCH_CHANNEL);
			List<SearchRecord> saved = historyDao.getByChannel(SEARCH_CHANNEL);
			// indexOf relies on SearchRecord.equals. On a match the stored count goes up by one,
			// for example 2 to 3, and the record is updated; otherwise it is inserted with count
			// 1.
			int at = saved == null ? -1 : saved.indexOf(record);
			record.setCount(at < 0 ? 1 : saved.get(at).getCount() + 1);
			record.setSearchTime(System.currentTimeMillis());
			if (at < 0) {
				historyDao.insert(record);
			} else {
				historyDao.update(record);
			}
			showHistory();
		}
		load(LOAD_RESOURCES, BookApiUrls.iYunResourceListUrl(diskId, keyword, 1, 20));
	}

	private void showHistory() {
		history.clear();
		List<SearchRecord> saved = historyDao.getByChannel(SEARCH_CHANNEL);
		if (saved != null) {
			for (SearchRecord record : saved) {
				history.add(record.getKeyword());
			}
		}
		((ArrayAdapter<?>) historyList.getAdapter()).notifyDataSetChanged();
	}

	private void showState() {
		boolean open = myDisk != null && myDisk.isOpen();
		openBox.setChecked(open);
		stateText.setText(myDisk == null ? getString(R.string.cloud_my) : myDisk.getName());
	}

	private void load(final int what, String url) {
		Logger.debug(TAG, url);
		new BackgroundTask<String, Void, Object>() {
			@Override
			protected Object doInBackground(String... params) {
				if (what == LOAD_RESOURCES) {
					List<UploadFileInfo> found = new ArrayList<UploadFileInfo>();
					// For resource requests the parser fills found on the background thread; a
					// null from it becomes a null result, which onLoaded reports as no network.
					// Other requests return the raw response text.
					return ServerResponseParser.parseUploadResults(params[0], found) == null ? null : found;
				}
				return HttpUtils.fetch(params[0]);
			}

			@Override
			protected void onPostExecute(Object result) {
				onLoaded(what, result);
			}
		}.execute(url);
	}

	@SuppressWarnings("unchecked")
	void onLoaded(int what, Object result) {
		// Resets the check box, which the user may just have toggled, to match myDisk.
		if (result == null) {
			ToastUtils.showById(this, R.string.message_no_network);
			showState();
			return;
		}
		try {
			if (what == LOAD_RESOURCES) {
				showingDisks = false;
				rows.clear();
				for (UploadFileInfo file : (List<UploadFileInfo>) result) {
					rows.add(file.getTitle() + "  " + file.getAuthor());
				}
				if (rows.isEmpty()) {
					ToastUtils.showById(this, R.string.none_content);
				}
			} else {
				JSONObject json = new JSONObject((String) result);
				// A reply whose result is not 1 shows its errorMsg and changes nothing.
				if (json.optInt("result") != 1) {
					ToastUtils.show2(this, json.optString("errorMsg"));
				} else if (what == LOAD_HOT) {
					showingDisks = true;
					disks.clear();
					rows.clear();
					JSONArray list = json.getJSONObject("msg").getJSONArray("list");
					// disks and rows grow together, so row i names disk i.
					for (int i = 0; i < list.length(); i++) {
						disks.add(toCloudFile(list.getJSONObject(i)));
						rows.add(disks.get(i).getName());
					}
				} else {
					CloudFile disk = toCloudFile(json.getJSONObject("msg"));
					// The local user name replaces the owner from the reply, so getByOwner finds
					// this disk on the next start.
					disk.setOwner(owner);
					if (myDisk == null) {
						settingsDao.insert(disk);
					} else {
						settingsDao.update(disk);
					}
					myDisk = disk;
				}
			}
		} catch (JSONException e) {
			// A malformed reply is only logged; the notify and showState below still run on
			// whatever rows were filled before the error.
			Logger.warn(TAG, "bad answer: " + e);
		}
		((ArrayAdapter<?>) fileList.getAdapter()).notifyDataSetChanged();
		showState();
	}

	private static CloudFile toCloudFile(JSONObject json) {
		CloudFile file = new CloudFile();
		file.setId(json.optString("id"));
		file.setName(json.optString("name"));
		file.setOwner(json.optString("owner"));
		// Open only when "open" is 1; a missing key gives 0 and therefore false.
		file.setOpen(json.optInt("open") == 1);
		return file;
	}
}
