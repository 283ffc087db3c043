/*
 * Runs at app start. It stores grid sizes in ReaderConfig, compares the installed version name
 * with the one saved last time, and sets auto-login or guest mode from the stored credentials. It
 * also starts the book MD5 update, a school refresh and a background config task. navigateNext
 * builds an ordered list of intents: main screen, an optional guide, an optional push screen and
 * an optional login screen. It fills that list from version flags, push extras and a parsed VIEW
 * deep link, starts them in order, then finishes the splash. The version fields set by
 * checkVersion are shared by the later steps.
 */
package com.gartetor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.bookshelf.BookShelfManager;
import com.elnoren.bookshelf.imports.UpdateBookMD5Task;
import com.elnoren.core.BaseActivity;
import com.elnoren.reader.ReaderConfig;
import com.elnoren.video.common.VideoConfig;
import com.gartetor.AppConfig;
import com.gartetor.ApiUrls;
import com.gartetor.async.CallbackTask;
import com.gartetor.cache.RssPreferences;
import com.gartetor.document.ThemeStyle;
import com.gartetor.message.push.LoadingMessageBodyDlg;
import com.gartetor.messagecenter.MessageProfile;
import com.gartetor.push.PushNotificationActivity;
import com.gartetor.school.SchoolManager;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.util.DeviceInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.StringUtils;
import com.google.inject.Inject;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class SplashActivity extends BaseActivity {

	private final String tag = SplashActivity.class.getName();
	/**
	 * True when the saved version name differs from the installed one, which includes the first
	 * launch.
	 */
	private boolean versionChanged = false;
	private boolean majorVersionChanged = false;
	private String cachedVersion;
	private String savedVersion;

	/**
	 * Filled by Guice field injection; startUpdateTask expects it to be set before onCreate runs.
	 */
	@Inject
	private UpdateBookMD5Task updateBookMD5Task;

	public void startUpdateTask() {
		updateBookMD5Task.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		ReaderConfig.gridItemWidth = getResources().getDimensionPixelSize(R.dimen.grid_item_width);
		ReaderConfig.gridItemHeight = getResources().getDimensionPixelSize(R.dimen.grid_item_height);
		// Runs first so the version flags are ready for later steps. The saved version is
		// overwritten here, yet savedVersion keeps the old value for reportUpdate.
		checkVersion();
		initAccount();
		startUpdateTask();
		StatisticReporter.startApplication(getApplicationContext());
	}

	private void checkVersion() {
		cachedVersion = readCurrentVersion();
		savedVersion = readSavedVersion();
		versionChanged = isVersionChanged(cachedVersion, savedVersion);
		majorVersionChanged = isMajorVersionChanged(cachedVersion, savedVersion);
		if (versionChanged) {
			saveVersion(cachedVersion);
		}
	}

	private String readSavedVersion() {
		SharedPreferences pref = getSharedPreferences("stateSaver", Context.MODE_PRIVATE);
		return pref.getString("version", "");
	}

	/**
	 * Returns an empty string if the package lookup fails.
	 */
	private String readCurrentVersion() {
		String version = "";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	private boolean isVersionChanged(String cachedVersion, String savedVersion) {
		return !savedVersion.equals(cachedVersion);
	}

	/**
	 * Compares only the text before the first dot: "5.3" against "6.0" gives "5" vs "6", so true.
	 * On first launch the saved "" splits to [""], which also differs. True is returned as well
	 * when either split yields no sections, e.g. a name made only of dots.
	 */
	private boolean isMajorVersionChanged(String cachedVersion, String savedVersion) {
		String[] cachedVersionSections = cachedVersion.split("\\.");
		String[] savedVersionSections = savedVersion.split("\\.");

		if (cachedVersionSections.length > 0 && savedVersionSections.length > 0) {
			return cachedVersionSections[0].equals(savedVersionSections[0]) ? false : true;
		}

		return true;
	}

	private void saveVersion(String version) {
		SharedPreferences pref = getSharedPreferences("stateSaver", Context.MODE_PRIVATE);
		pref.edit().putString("version", version).commit();
	}

	private void initAccount() {
		// Auto-login needs a stored school id other than -1 and a non-empty stored password.
		// Otherwise a guest account with school -1 and an empty password is saved.
		if (UserPrefs.getSchoolId(getApplicationContext()) != -1 && !UserPrefs.getPassword(
				getApplicationContext()).equals("")) {
			UserPrefs.setMode(getApplicationContext(), UserPrefs.MODE_AUTO_LOGIN);
			AreaInfo areaInfo = AreaDao.getInstance(getApplicationContext()).getAreaById(UserPrefs
					.getAreaId(getApplicationContext()));
			if (areaInfo != null) {
				ApiUrls.applyAreaInfo(areaInfo);
			}
		} else {
			UserPrefs.setMode(getApplicationContext(), UserPrefs.MODE_LOGIN_REQUIRED);
			UserPrefs.saveAccount(getApplicationContext(), "guest", "", -1, "");
		}
		// Schools are preloaded and config loading starts in both branches.
		preloadSchools();
		startConfigLoad();
	}

	protected void preloadSchools() {
		SchoolManager.getInstance(getApplicationContext()).refresh();
	}

	protected void startConfigLoad() {
		// SplashWorkCallback does the background work and SplashPostTask receives the completion.
		CallbackTask task = new CallbackTask();
		task.setWorker(new SplashWorkCallback(this));
		task.setListener(new SplashPostTask(this));
		task.execute();
	}

	protected void initVideoAndBooks() {
		VideoConfig.init(getApplication());
		// The bundled default book is imported only when the version changed, which includes a
		// fresh install.
		if (versionChanged) {
			BookShelfManager.getInstance().importRawBook(getApplicationContext(), R.raw.defaultbook);
		}

	}

	protected void navigateNext() {
		if (versionChanged) {
			reportVersion(cachedVersion);
			reportUpdate();

			// The theme is reset only when the installed version name is exactly "6.0".
			if (cachedVersion.equals("6.0")) {
				RssPreferences.setMyStyle(this, ThemeStyle.defaultStyle);
			}
		}

		// The main intent is added first so the guide, push and login screens are started after
		// it, in list order.
		List<Intent> intentList = new ArrayList<Intent>();

		Intent mainIntent = getMainIntent();
		intentList.add(mainIntent);

		if (AppConfig.newhandGuideEnabled && majorVersionChanged) {
			Intent newHandGuideIntent = new Intent(this, NewhandNavigationActivity.class);
			intentList.add(newHandGuideIntent);
		}

		Intent pushIntent = getPushIntent();
		if (pushIntent != null) {
			intentList.add(pushIntent);
		}

		Bundle bundle = parseIntentBundle();
		if (bundle != null) {
			// A login deep link adds a login screen that carries all query values, such as
			// username, password and unitid, as extras. Any other bundle, such as one with
			// CaptureIsbn, is merged into the main intent.
			if (bundle.containsKey("login")) {
				if (needsLogin(bundle.getString("username"))) {
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.putExtras(bundle);
					intentList.add(loginIntent);
				}
			} else {
				mainIntent.putExtras(bundle);
			}
		}

		startActivities(intentList);
		// The splash finishes after starting the list, so it leaves the back stack.
		overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
		finish();
	}

	private void reportVersion(String version) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("version", version));
		params.addAll(DeviceInfo.getDisplayInfo(getApplicationContext()));
		params.addAll(DeviceInfo.getOsInfo(getApplicationContext()));
		params.addAll(DeviceInfo.getHardwareInfo(getApplicationContext()));
		params.addAll(DeviceInfo.getNetworkInfo(getApplicationContext()));
		String data = HttpUtils.toQueryString(params);
		StatisticReporter.reportDeviceInfo(getApplicationContext(), data);
	}

	private void reportUpdate() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// isUpdate is "false" only when no version had been saved before, i.e. a fresh install.
		params.add(new BasicNameValuePair("isUpdate", TextUtils.isEmpty(savedVersion) ? "false" : "true"));
		String data = HttpUtils.toQueryString(params);
		StatisticReporter.reportAppInstall(getApplicationContext(), data);
	}

	/**
	 * Returns null unless the intent is a VIEW action with data whose scheme is one of the two
	 * handled ones.
	 */
	private Bundle parseIntentBundle() {
		String action = getIntent().getAction();
		Bundle bundle = null;
		if (action == null || !action.equals(Intent.ACTION_VIEW)) {
			return bundle;
		}
		Uri data = getIntent().getData();
		if (data == null) {
			return bundle;
		}
		String scheme = data.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			return bundle;
		}
		if ("goethe".equals(scheme)) {
			bundle = parseGoetheUri(data);
		}
		else if (!StringUtils.isBlank(scheme) && "mobilelib".equals(scheme)) {
			bundle = parseMobilelibUri(data);
		}
		return bundle;
	}

	private Bundle parseGoetheUri(Uri data) {
		Bundle bundle = new Bundle();
		String uri = data.toString();
		int index = uri.indexOf("goethe://");
		if (index > -1 && uri.length() > index + "goethe://".length()) {
			bundle.putString("CaptureIsbn", uri.substring(index + "goethe://".length()));
		}
		return bundle;
	}

	private Bundle parseMobilelibUri(Uri data) {
		Bundle bundle = new Bundle();
		List<String> segList = data.getPathSegments();
		if (segList != null) {
			// Any path segment equal to "login" copies every query pair as a string extra and sets
			// the login flag; for a repeated name the later value wins. With no such segment the
			// bundle stays empty.
			for (String path : segList) {
				if (path.equals("login")) {
					List<NameValuePair> paramList = HttpUtils.parseQuery(data.getQuery());
					for (NameValuePair nameValuePair : paramList) {
						bundle.putString(nameValuePair.getName(), nameValuePair.getValue());
					}
					bundle.putBoolean("login", true);
				}
			}
		}
		return bundle;
	}

	/**
	 * Login is needed when the link has no username, when login-required mode is stored, or when
	 * the username differs from the stored one; e.g. link "u2" with stored "u1" needs login.
	 */
	private boolean needsLogin(String username) {
		return TextUtils.isEmpty(username) || UserPrefs.getMode(getApplicationContext()) ==
					 UserPrefs.MODE_LOGIN_REQUIRED || !username.equals(UserPrefs
				.getUsername(getApplicationContext()));
	}

	protected Intent getPushIntent() {
		Intent intent = null;
		// Without the isFromPush extra no push screen is added; custom messages go to the message
		// loader, and other pushes show their title and message.
		if (getIntent().getBooleanExtra("isFromPush", false)) {
			if (getIntent().getBooleanExtra("isCustomMessage", false)) {
				intent = getCustomPushIntent();
			} else {
				String title = getIntent().getStringExtra("title");
				String msg = getIntent().getStringExtra("message");
				intent = new Intent(this, PushNotificationActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("message", msg);
			}
		}
		return intent;
	}

	protected Intent getCustomPushIntent() {
		MessageProfile message = (MessageProfile) getIntent().getSerializableExtra
			("pushMessage");
		Intent intent = new Intent(this, LoadingMessageBodyDlg.class);
		// The loader is started with FLAG_ACTIVITY_NEW_TASK and gets the serialized push message.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pushMessage", message);
		return intent;
	}

	protected Intent getMainIntent() {
		return new Intent(this, MainActivity.class);
	}

	/**
	 * Starts each intent one at a time in list order; a null list starts nothing.
	 */
	public void startActivities(List<Intent> intentList) {
		if (intentList != null) {
			for (Intent intent : intentList) {
				startActivity(intent);
			}
		}
	}

}
