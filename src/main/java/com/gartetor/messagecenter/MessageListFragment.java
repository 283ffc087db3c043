/*
 * Shows one message category as a pull-to-refresh list, or a login prompt when the category needs
 * login and the user's mode requires it. onActivityCreated reads the "category" argument and wires
 * the views. It then either reattaches an existing adapter, restoring the scroll position and
 * load-more state, or builds a new list that first shows cached profiles from MessageCenterDao and
 * then starts a refresh. Page fetches run MessageListLoader on a new thread. The helper listeners,
 * handler and loader are each given this fragment. Each category's last refresh time is stored in
 * the "gartetor" shared preferences.
 */
package com.gartetor.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gartetor.AppConfig;
import com.gartetor.GarteTorApplication;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.LoginActivity;
import com.gartetor.widget.ExtListView;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import roboguice.fragment.RoboFragment;

public class MessageListFragment extends RoboFragment {

	public static final String tag = MessageListFragment.class.getSimpleName();
	
	int currentPage = 1;
	
	MessageMenu category;
	MessageOpener syncer;
	MessageCenterDao dataSource;

	// item数据相关
	List<MessageProfile> messages;
	MessageAdapter adapter;

	boolean isLoading; // 是否正在加载

	Handler handler;
	/**
	 * Read back as the list position when an existing adapter is reattached in onActivityCreated.
	 */
	int selection;
	int pageCount;

	private Activity activity;
	
	@Inject @Named("uniqueId")
	private String uniqueId;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
	}

	/** 用于返回主页面界面对象 */
	private View rootView;
	private View unloginView;
	private Button loginButton;
	ExtListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_message_list, container,
				false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 加载消息缓存数据
		handler = new MessageListHandler(this);
		dataSource = new MessageCenterDao(getActivity());
		
		Bundle args = getArguments();
		// Requires arguments holding a MessageMenu under "category"; without them the next lines
		// throw a NullPointerException.
		category = (MessageMenu) args.getSerializable("category");
		initViews();
		if (category.getNeedLogin() == 1
				&& UserPrefs.getMode(activity) == UserPrefs.MODE_LOGIN_REQUIRED) {
			unloginView.setVisibility(View.VISIBLE);
		} else {
			// A non-null adapter means this instance already built its list, so the existing
			// messages are reattached instead of reloaded.
			if(adapter == null){
				setupList();
			}else{
				listView.setAdapter(adapter);
				listView.setSelection(selection);
				if(messages.size() > 0){
					// The total count comes from the first profile; load-more stays enabled only
					// while fewer items are shown, e.g. 20 of 45 enables it and 45 of 45 disables
					// it.
					int total = messages.get(0).getTotalCount();
					if(messages.size() < total){
						listView.setPullLoadEnable(true);
					}else{
						listView.setPullLoadEnable(false);
					}
				}
			}
			// The syncer is only created on this branch, so it stays null while the login prompt
			// is shown.
			syncer = new MessageOpener(getHostActivity());
			syncer.setClientId(uniqueId);
			syncer.setListener(new LoadFinishedListener(this));
		}

	}

	private void initViews() {
		unloginView = rootView.findViewById(R.id.unloginView);
		loginButton = (Button) rootView.findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(new LoginClickListener(this));

		listView = (ExtListView) rootView.findViewById(R.id.elvMessage);
		listView.setOnItemClickListener(new MenuItemClickListener(this));
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setListViewListener(new MessageListPullListener(this));
	}

	private void setupList() {
		messages = new ArrayList<MessageProfile>();
		adapter = new MessageAdapter(getActivity(), messages);
		listView.setAdapter(adapter);
		// Cached rows are filled in before startRefresh is called.
		loadCachedMessages();
		listView.startRefresh();
	}

	final void loadCachedMessages() {
		String userId = this.getUserId();
		List<MessageProfile> cached = dataSource.getProfiles(category.getId(), userId);
		// A null or empty cache leaves the current list untouched, but load-more is still turned
		// off below.
		if (cached != null && !cached.isEmpty()) {
			for (MessageProfile profile : cached) {
				// Profiles are looked up by category id, so each one gets the current menu
				// attached here.
				profile.setMenu(category);
			}
			messages.clear();
			messages.addAll(cached);
			adapter.notifyDataSetChanged();
		}
		listView.setPullLoadEnable(false);
	}
	
	final String getLastRefreshLabel() {
		String label;
		long lastRefreshTime = getLastRefreshTime();
		// -1 is the default from getLastRefreshTime and means this category was never refreshed.
		if (lastRefreshTime < 0) {
			label = "未加载";
		} else {
			// Integer division truncates, e.g. 150000 ms gives 2 minutes and 5400000 ms gives 1
			// hour; anything under 120000 ms gets the immediate label.
			long interval = System.currentTimeMillis() - lastRefreshTime;
			if (interval < 120 * 1000) {
				label = "刚刚";
			} else if (interval < 60 * 60 * 1000) {
				label = (int) (interval / (1000 * 60)) + "分钟前";
			} else if (interval < 24 * 60 * 60 * 1000) {
				label = (int) (interval / (1000 * 60 * 60)) + "小时前";
			} else {
				label = (int) (interval / (1000 * 60 * 60 * 24)) + "天前";
			}
		}
		return label;
	}

	void fetchPage(int cpage) {
		// Hides the login prompt before loading.
		rootView.findViewById(R.id.unloginView).setVisibility(View.GONE);
		Runnable loadTask = new MessageListLoader(this, cpage);
		// Each call starts its own thread, so the loading work runs off the UI thread.
		new Thread(loadTask).start();
	}

	private MessageCenterActivity getHostActivity() {
		return (MessageCenterActivity) getActivity();
	}

	final String buildMessageListUrl(int category, int page) throws JSONException {
		GarteTorApplication app = (GarteTorApplication) getActivity().getApplication();
		long time = app.getFirstLaunchTime();
		// Returns null while the first launch time is unset, so callers must handle a missing URL.
		if (time <= 0) {
			return null;
		}
		
		int areaId = UserPrefs.getAreaId(activity) <= 0 ? 0 : UserPrefs.getAreaId(activity);
		int schoolId = UserPrefs.getSchoolId(activity) <= 0 ? 0 : UserPrefs.getSchoolId(activity);
		String clientId = this.uniqueId;
		
		// Non-positive area and school ids are sent as empty query values, and the page size is
		// fixed at 20.
		String areaIdStr = areaId <= 0 ? "" : areaId + "";
		String schoolIdStr = schoolId <= 0 ? "" : schoolId + "";
		String userId = this.getUserId();
		String url = String.format(Locale.getDefault(), "http://mc.m.library.example/apis/message/messageList.jspx?"
				+ "cataid=%d&clientid=%s&areaid=%s&unitid=%s&uid=%s&time=%s&cpage=%d&pageSize=%d&clientType=android",
				category,
				clientId,
				areaIdStr,
				schoolIdStr,
				userId,
				time,
				page,
				20);
		return url;
	}

	void saveRefreshTime(long time) {
		// 保存该分类最近一次刷新时间
		SharedPreferences sp = getActivity().getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		// The key includes the category id so each category keeps its own time; commit writes
		// synchronously.
		sp.edit().putLong("message_center_last_refresh_time_category_id_" + category.getId(), time)
				.commit();
	}

	private long getLastRefreshTime() {
		SharedPreferences sp = getActivity().getSharedPreferences("gartetor",
				Context.MODE_PRIVATE);
		long time = sp.getLong(
				"message_center_last_refresh_time_category_id_" + category.getId(), -1);
		return time;
	}

	public void openLogin() {
		Intent loginIntent = new Intent();
		// A school id of -1 means none is chosen, so the district picker opens before login; a
		// configured action takes precedence over the built-in activity class.
		if (UserPrefs.getSchoolId(activity) == -1) {
			// 未选择学校
			if(AppConfig.schoolDistrictAction != null){
				loginIntent.setAction(AppConfig.schoolDistrictAction);
			}else{
				loginIntent.setClass(activity, SchoolDistrictActivity.class);
			}
		} else {
			// 已选择学校 打开登录窗口
			if(AppConfig.loginAction != null){
				loginIntent.setAction(AppConfig.loginAction);
			}else{
				loginIntent.setClass(activity, LoginActivity.class);
			}
		}
		startActivityForResult(loginIntent, 0xff01);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-checks the login requirement on each resume and builds the list if it no longer
		// applies and none exists yet.
		if (category != null) {
			if (category.getNeedLogin() == 1
					&& UserPrefs.getMode(activity) == UserPrefs.MODE_LOGIN_REQUIRED) {
				unloginView.setVisibility(View.VISIBLE);
			} else {
				if(adapter == null){
					setupList();
				}
			}
		}
	}

	final void onLoadStart() {
		MessageCenterActivity host = getHostActivity();
		// The host is null once the fragment is detached, so the loading indicator is then
		// skipped.
		if (host != null) {
			host.showLoading();
		}
	}

	final void onLoadEnd() {
		MessageCenterActivity host = getHostActivity();
		if (host != null) {
			host.hideLoading();
		}
	}

	final String getUserId() {
		// A missing uid becomes an empty string so it can be used in URLs and cache queries.
		return UserPrefs.getUid(activity) == null ? "" : UserPrefs.getUid(activity);
	}

}
