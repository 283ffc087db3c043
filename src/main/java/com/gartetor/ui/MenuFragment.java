package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.widget.AlertDialogBuilder;
import com.gartetor.ApiUrls;
import com.gartetor.AppConfig;
import com.gartetor.imageloader.DisplayOptions;
import com.gartetor.imageloader.DisplayOptionsBuilder;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.messagecenter.MessageCenterActivity;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.settings.FeedbackActivity;
import com.gartetor.ui.settings.LearningPortfolio;
import com.gartetor.ui.settings.LoginInfoActivity;
import com.gartetor.ui.settings.RssFavoriteActivity;
import com.gartetor.ui.settings.ScannedRecordsActivity;
import com.gartetor.util.StatisticReporter;
import com.belvoro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private static final String TAG = MenuFragment.class.getSimpleName();

	protected static MenuFragment instance;

	protected Activity activity;

	protected Handler handler;

	private View rootView;

	private RelativeLayout headerLayout;

	protected ImageView avatarView;

	protected TextView userNameView;

	protected TextView emailView;

	protected TextView hintView;
	
	private TextView versionView;

	private ListView menuList;

	private List<String> menuItems;

	protected Button settingButton;
	
	protected ImageManager imageLoader;
	
	MenuAdapter menuAdapter;
	
	boolean paused;
	
	private ReloadReceiver resumeReceiver;
	
	public static MenuFragment newInstance() {
		instance = new MenuFragment();
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.activity = activity;
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.menu_content, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		imageLoader = ImageManager.getInstance();
		
		initViews();
		initMenu();
		
		((MainActivity)getActivity()).setOnBackListener(new MenuFragmentResumeCallback(this));
	}

	protected void initViews() {
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.rlHeader);
		headerLayout.setOnClickListener(new HeaderClickListener(this));
		avatarView = (ImageView) rootView.findViewById(R.id.ivAvatar);
		userNameView = (TextView) rootView.findViewById(R.id.tvUserName);
		emailView = (TextView) rootView.findViewById(R.id.tvEmail);
		hintView = (TextView) rootView.findViewById(R.id.tvHint);

		menuList = (ListView) rootView.findViewById(R.id.lvMenu);
		menuList.setOnItemClickListener(this);

		settingButton = (Button) rootView.findViewById(R.id.btnSetting);
		settingButton.setOnClickListener(new SettingsClickListener(this));
		
		// 版本号
		versionView = (TextView) activity.findViewById(R.id.tvVertion);
		String vertion = "V";
		try {
			PackageManager manager = activity.getPackageManager();
			PackageInfo info;
			info = manager.getPackageInfo(activity.getPackageName(), 0);
			vertion += info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionView.setText(vertion);
		
		resumeReceiver = new ReloadReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("email_modify_success");
		activity.registerReceiver(resumeReceiver, intentFilter);
	}

	private void initMenu() {
		menuItems = new ArrayList<String>();
		String[] menuArray = activity.getResources().getStringArray(R.array.setting_menu_list);
		Collections.addAll(menuItems, menuArray);
		menuAdapter = new MenuAdapter(activity, menuItems);
		menuList.setAdapter(menuAdapter);
	}
	
	protected void refreshUserInfo() {
		refreshAvatar();
		refreshMessageCount();
		refreshFeedbackCount();
		
		if(UserPrefs.getMode(activity) == UserPrefs.MODE_LOGIN_REQUIRED){
			userNameView.setVisibility(View.GONE);
			emailView.setVisibility(View.GONE);
			userNameView.setText("");
			emailView.setText("");
			hintView.setVisibility(View.VISIBLE);
		} else {
			String realName = UserPrefs.getName(activity);
			if(TextUtils.isEmpty(realName)){
				realName = UserPrefs.getUsername(activity);
			}
			String email = UserPrefs.getEmail(activity);
			userNameView.setText(realName);
			emailView.setText(email);
			hintView.setVisibility(View.GONE);
			userNameView.setVisibility(View.VISIBLE);
			emailView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void refreshAvatar() {
		if(UserPrefs.getMode(activity) == UserPrefs.MODE_LOGIN_REQUIRED){
			avatarView.setImageResource(R.drawable.icon_user_head_portrait);
		} else {
			String avatar = UserPrefs.getMiniAvatarFilePath(activity);
			if (!new File(avatar).exists()) {
				avatar = UserPrefs.getAvatarFilePath(activity);
				if (!new File(avatar).exists()) {
					avatar = UserPrefs.getUserMiniAvatar(activity);
					if (avatar == null || avatar.trim().equals("")) {
						avatar = UserPrefs.getUserAvatar(activity);
					}
				}
			}

			// 路径为空显示默认头像，本地路径从文件加载，否则从网络加载
			if (avatar == null || avatar.trim().equals("")) {
				avatarView.setImageResource(R.drawable.icon_user_head_portrait);
			} else if (!avatar.startsWith("http")) {
				avatarBitmap = BitmapFactory.decodeFile(avatar);
				if (avatarBitmap != null) {
					avatarView.setImageBitmap(avatarBitmap);
				} else {
					avatarView.setImageResource(R.drawable.icon_user_head_portrait);
				}
			} else {
				DisplayOptions options = new DisplayOptionsBuilder()
						.setCacheInMemory(false).setCacheOnDisk(false).build();
				imageLoader.displayImageWithOptions(avatar, options, new HeadImageListener(this));
			}
		}
	}

	/** 打开账号管理 **/
	protected void openAccountPage() {
		if (UserPrefs.getMode(activity) != UserPrefs.MODE_LOGIN_REQUIRED) {
			Intent intent = new Intent(activity, LoginInfoActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		} else {
			int schoolId = UserPrefs.getSchoolId(activity);
			Intent goActivityIntent = new Intent();
			SchoolInfo schoolInfo = SchoolDao.getInstance(getActivity()).getSchool(schoolId);
			if (schoolId == -1 || schoolInfo == null) {
				if(AppConfig.schoolDistrictAction != null){
					goActivityIntent.setAction(AppConfig.schoolDistrictAction);
				} else {
					goActivityIntent.setClass(activity, SchoolDistrictActivity.class);
				}
			} else {
				// 进入登录界面
				if(AppConfig.loginAction != null){
					goActivityIntent.setAction(AppConfig.loginAction);
				} else {
					goActivityIntent.setClass(activity, LoginActivity.class);
				}
			}
			activity.startActivity(goActivityIntent);
			activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		}
	}
	
	/**
	 * 确认是否已经登录。若未登录，弹出提示。
	 * @return	true -- 已登录；false -- 未登录
	 */
	public boolean checkLoggedIn() {
		if(UserPrefs.getMode(activity) == UserPrefs.MODE_LOGIN_REQUIRED){
			AlertDialogBuilder builder = new AlertDialogBuilder(activity);
			builder.setMessage(R.string.please_login_msg);
			builder.setPositiveButton(R.string.yes, new SchoolEntryClickListener(this));
			builder.setNegativeButton(R.string.no, null);
			builder.show();
			
			return false;
		}
		
		return true;
	}

	public void checkActivityAttached() {
		if (getActivity() == null) {
		}
	}

	private Bitmap avatarBitmap;
	
	protected void refreshMessageCount(){
		SharedPreferences setting = activity.getSharedPreferences("gartetor", Activity.MODE_PRIVATE);
		menuAdapter.notifyDataSetChanged();
		checkActivityAttached();
		long lastTime = setting.getLong("last_load_message_center_unread_msg_count_time", 0);
		boolean stateChanged = setting.getBoolean("message_center_read_state_changed", false);
		if (System.currentTimeMillis() - lastTime >= 1 * 60 * 1000 || stateChanged) {
			Thread t = new Thread(new UnreadMessageCountTask(this, setting));
			t.start();
		}
	}
	
	protected void refreshFeedbackCount(){
		SharedPreferences setting = activity.getSharedPreferences("gartetor", Activity.MODE_PRIVATE);
		menuAdapter.notifyDataSetChanged();
		checkActivityAttached();
		long lastTime = setting.getLong("last_load_feedback_unread_msg_count_time", 0);
		boolean stateChanged = setting.getBoolean("feedback_read_state_changed", false);
		if (System.currentTimeMillis() - lastTime >= 1 * 60 * 1000 || stateChanged) {
			Thread t = new Thread(new FeedbackUnreadCountTask(this, setting));
			t.start();
		}
	}
	
	protected void scanMediaFile(File file) {
		if (file != null) {
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			activity.sendBroadcast(intent);
		}
	}

	public boolean saveBitmap(Bitmap bm, File file) {
		boolean result = false;
		if (bm != null && file != null) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				// 通知图库更新
				scanMediaFile(file);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		paused = false;
		
		refreshUserInfo();
	}

	@Override
	public void onPause() {
		paused = true;
		
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		activity.unregisterReceiver(resumeReceiver);
	}

	/**
	 * 点击（菜单）选项，打开对应的页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		String item = (String) parent.getItemAtPosition(position);
		if (activity.getString(R.string.setting_my_favorites).equals(item)) {
			// 我的收藏
			Intent intent = new Intent(activity, RssFavoriteActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			StatisticReporter.openFavorites(activity);
		} else if (activity.getString(R.string.setting_scan_history).equals(item)) {
			// 浏览记录
			if(checkLoggedIn()){
				Intent intent = new Intent(activity, ScannedRecordsActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
				StatisticReporter.openScanHistory(activity);
			}
		} else if (activity.getString(R.string.setting_study_process).equals(item)) {
			// 学习历程
			if(checkLoggedIn()){
				Intent intent = new Intent(activity, LearningPortfolio.class);
				intent.putExtra("title", "学习历程");
				intent.putExtra("useClientTool", 1);
				intent.putExtra(
						"url",
						String.format(ApiUrls.processUrl,
								com.gartetor.util.AppConfig.environment));
				startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			}
		} else if (activity.getString(R.string.setting_borrow_info).equals(item)) {
			// 借阅信息
			if(checkLoggedIn()){
				Intent intent = new Intent(activity, BorrowingInformationLoading.class);
				activity.startActivityForResult(intent, 500);
				activity.overridePendingTransition(R.anim.alpha_in, R.anim.hold);
				StatisticReporter.openBorrowInfo(activity);
			}
		} else if (activity.getString(R.string.setting_message_center).equals(item)) {
			Intent msgCenterIntent = new Intent(activity, MessageCenterActivity.class);
			activity.startActivity(msgCenterIntent);
			activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		} else if (activity.getString(R.string.setting_feedback).equals(item)) {
			Intent feedbackIntent = new Intent(activity, FeedbackActivity.class);
			activity.startActivity(feedbackIntent);
			activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		}
	}
}
