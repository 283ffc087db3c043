/*
 * Lets the user pick a city or a school. Level-1 cities from the local database fill sections
 * grouped by initial letter, with section 0 kept for the location result. A letter bar jumps
 * through the list, and typing a keyword swaps the city list for a school search list. Location
 * runs through LocationClient and SchoolDistrictLocationListener and ends in finishLocating or
 * showLocateError. Choosing a city opens SelectSchoolActivity and choosing a school opens
 * LoginActivity; an OK result from either closes this screen with OK too.
 */
package com.gartetor.school;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.elnoren.core.BaseActivity;
import com.elnoren.core.widget.AlertDialogBuilder;
import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.async.BackgroundTask;
import com.gartetor.document.NamedInfo;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.CityDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.CityInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.LoginActivity;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.PinyinUtil;
import com.gartetor.util.ServerResponseParser;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.StringUtils;
import com.gartetor.widget.SchoolLettersLinearLayout;
import com.gartetor.widget.section.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区：按字母分组的城市列表，顶部显示定位到的城市及其学校，可按名称或拼音搜索学校
 */
public class SchoolDistrictActivity extends BaseActivity implements OnClickListener, OnItemClickListener, TextWatcher {

	private View backButton;
	private EditText keywordInput;
	private View deleteButton;
	private ListView cityListView;
	private ListView searchList;
	private SchoolLettersLinearLayout letterBar;
	private View waitView;

	/**
	 * Once loadCities has run, index 0 holds the location section and each later section is one
	 * initial letter with its cities.
	 */
	private List<Section<NamedInfo, String>> sections = new ArrayList<Section<NamedInfo, String>>();
	private CityListAdapter cityAdapter;
	private List<NamedInfo> searchResults = new ArrayList<NamedInfo>();
	SchoolListAdapter searchAdapter;

	LocationClient locationTracker;
	/**
	 * Shown in section 0 by finishLocating only while cityLocated is set.
	 */
	List<NamedInfo> locatedCities = new ArrayList<NamedInfo>();
	boolean cityLocated;
	/**
	 * True while a fetch started by loadCities is running; it stops a second fetch from starting,
	 * and hideProgress clears it.
	 */
	boolean refreshing;
	private String locateTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_district);
		findViews();
		cityAdapter = new CityListAdapter(sections, this);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(this);
		searchAdapter = new SchoolListAdapter(this, searchResults);
		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(new SchoolItemClickListener(this));
		searchList.setVisibility(View.GONE);
		letterBar.setScrollListener(new LetterChangeListener(this));

		// locateTitle must be set before loadCities, which uses it as the head of section 0.
		locateTitle = getString(R.string.locating);
		loadCities();
		refreshLetters();
		// When cities had to be fetched, the progress view stays visible until that fetch
		// finishes.
		if (!refreshing) {
			hideProgress();
		}

		locationTracker = new LocationClient(getApplicationContext());
		locationTracker.registerLocationListener(new SchoolDistrictLocationListener(this));
		startLocating();
	}

	private void findViews() {
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.select_city);
		backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		findViewById(R.id.btnDone).setVisibility(View.GONE);
		keywordInput = (EditText) findViewById(R.id.etKeyword);
		keywordInput.addTextChangedListener(this);
		deleteButton = findViewById(R.id.ivDelete);
		deleteButton.setOnClickListener(this);
		cityListView = (ListView) findViewById(R.id.lvCity);
		searchList = (ListView) findViewById(R.id.searchList);
		letterBar = (SchoolLettersLinearLayout) findViewById(R.id.llLetters);
		waitView = findViewById(R.id.pbWait);
	}

	@Override
	protected void onDestroy() {
		locationTracker.b();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticReporter.initStatistics(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticReporter.stopStatistics(this);
	}

	/** 从数据库读取省市并按拼音首字母分组；本地还没有数据时先同步学校数据 */
	void loadCities() {
		List<CityInfo> cities = CityDao.getInstance(this).getCitiesByLevel(1);
		// With no local cities and no fetch running, a full school-data fetch starts. The method
		// then returns without touching the sections, and SchoolDistrictCallback is the listener
		// for the fetch.
		if ((cities == null || cities.isEmpty()) && !refreshing) {
			refreshing = true;
			waitView.setVisibility(View.VISIBLE);
			SchoolManager manager = SchoolManager.getInstance(this);
			manager.setListener(new SchoolDistrictCallback(this));
			manager.fetchAll();
			return;
		}
		sections.clear();
		sections.add(new Section<NamedInfo, String>(locateTitle, new ArrayList<NamedInfo>()));
		Section<NamedInfo, String> current = null;
		if (cities != null) {
			for (CityInfo city : cities) {
				String letter = getLetter(city);
				// A new section starts whenever the letter changes, so grouping relies on the
				// cities arriving sorted by initial. Letters B, B, C give two sections, but B, C,
				// B would give three.
				if (current == null || !current.getHead().equals(letter)) {
					current = new Section<NamedInfo, String>(letter, new ArrayList<NamedInfo>());
					sections.add(current);
				}
				current.getItems().add(city);
			}
		}
		cityAdapter.notifyDataSetChanged();
	}

	/**
	 * Uses the stored pinyin, then initials computed from the name, then "#" when both are blank.
	 * Only the first character is kept, upper-cased, so "beijing" gives "B".
	 */
	private String getLetter(CityInfo city) {
		String pinyin = city.getPinyin();
		if (StringUtils.isBlank(pinyin)) {
			pinyin = PinyinUtil.getPinyinInitials(city.getName());
		}
		if (StringUtils.isBlank(pinyin)) {
			return "#";
		}
		return pinyin.substring(0, 1).toUpperCase();
	}

	/** 把定位结果显示在列表顶部 */
	void finishLocating() {
		// Rebuilds section 0 from the current title, adding the located cities only when a city
		// was found. Before any section exists, only locateTitle changes, and the next loadCities
		// uses it.
		if (cityLocated) {
			locateTitle = getString(R.string.located_city);
		}
		if (!sections.isEmpty()) {
			List<NamedInfo> items = new ArrayList<NamedInfo>();
			if (cityLocated) {
				items.addAll(locatedCities);
			}
			sections.set(0, new Section<NamedInfo, String>(locateTitle, items));
			cityAdapter.setHeadTitle(locateTitle, true);
			cityAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Skips section 0, so the bar shows one letter per letter section, in list order.
	 */
	void refreshLetters() {
		letterBar.removeAllViews();
		for (int i = 1; i < sections.size(); i++) {
			letterBar.addLetter(sections.get(i).getHead().charAt(0));
		}
	}

	void hideProgress() {
		refreshing = false;
		waitView.setVisibility(View.GONE);
	}

	/**
	 * position counts one head row plus the items of each earlier section, assuming
	 * CityListAdapter lays rows out that way; list header views are added on top. Section 0 never
	 * matches. For sections locate(2), A(3), B(1), letter B gives 3 + 4 = 7 before the header
	 * offset.
	 */
	void scrollToLetter(char letter) {
		int position = 0;
		for (int i = 0; i < sections.size(); i++) {
			Section<NamedInfo, String> section = sections.get(i);
			if (i > 0 && section.getHead().charAt(0) == letter) {
				cityListView.setSelection(position + cityListView.getHeaderViewsCount());
				break;
			}
			position += 1 + section.getItems().size();
		}
	}

	/**
	 * Clears the previous result and shows the locating title before the client starts, so a retry
	 * starts from a clean state.
	 */
	void startLocating() {
		cityLocated = false;
		locateTitle = getString(R.string.locating);
		finishLocating();
		locationTracker.start();
	}

	/**
	 * A negative result code is reported as no network and any other code as a locate failure. The
	 * dialog offers a retry or the location settings.
	 */
	void showLocateError(int resultCode) {
		locateTitle = getString(R.string.locate_failed);
		finishLocating();
		// The dialog is skipped once the activity is finishing, since it could not be shown then.
		if (!isFinishing()) {
			new AlertDialogBuilder(this)
					.setMessage(resultCode < 0 ? R.string.no_network : R.string.locate_failed)
					.setPositiveButton(R.string.retry, new SchoolDistrictConfirmListener(this))
					.setNegativeButton(R.string.location_settings, new SchoolDistrictCancelListener(this))
					.show();
		}
	}

	void openLocationSettings() {
		startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	/** 按经纬度查询所在的省市及其学校 */
	void requestGeocode(double longitude, double latitude) {
		// The task returns -1 when the fetch gives no response, and otherwise the parser's result
		// code. Each non-null place or school is published separately and forwarded to the
		// listener through onUpdateProgress.
		BackgroundTask<String, NamedInfo, Integer> task = new BackgroundTask<String, NamedInfo, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				String response = HttpUtils.fetch(params[0]);
				if (response == null) {
					return -1;
				}
				List<NamedInfo> list = new ArrayList<NamedInfo>();
				int result = ServerResponseParser.parseProAndSchools(response, list);
				for (NamedInfo info : list) {
					if (info != null) {
						publishProgress(info);
					}
				}
				return result;
			}

			@Override
			protected void onProgressUpdate(NamedInfo... values) {
				if (listener != null) {
					listener.onUpdateProgress(values[0]);
				}
			}
		};
		task.setListener(new SchoolDistrictLoadTask(this));
		// The URL format takes the longitude first, then the latitude.
		task.execute(String.format(ApiUrls.schoolsLocateUrl, longitude, latitude));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's tag, not its position, decides the action, so heads and location rows need no
		// position arithmetic. A tag that is neither a city nor a school is ignored.
		Object info = view.getTag();
		if (info instanceof CityInfo) {
			CityInfo city = (CityInfo) info;
			Intent intent = new Intent(this, SelectSchoolActivity.class);
			intent.putExtra("cityId", city.getId());
			intent.putExtra("cityName", city.getName());
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			StatisticReporter.selectUnit(this);
		} else if (info instanceof SchoolInfo) {
			openLogin((SchoolInfo) info);
		}
	}

	private void openLogin(SchoolInfo school) {
		AreaInfo area = AreaDao.getInstance(getApplicationContext()).getAreaById(school.getAreaId());
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("schoolInfo", school);
		intent.putExtra("areaInfo", area);
		intent.putExtra("isFromSelectSchoolActivity", true);
		// The chosen school and its area are saved as the current ones before LoginActivity opens.
		UserPrefs.setSchoolId(this, school.getId());
		UserPrefs.setAreaId(this, school.getAreaId());
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(backButton)) {
			onBackPressed();
		} else if (v.equals(deleteButton)) {
			keywordInput.setText("");
		}
	}

	@Override
	public void onBackPressed() {
		// While the search list is showing, back only clears the keyword; afterTextChanged then
		// returns to the city list.
		if (searchList.getVisibility() == View.VISIBLE) {
			keywordInput.setText("");
		} else {
			finish();
			overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child that finishes with OK, whether city selection or login, closes this screen
		// with OK as well, whatever the request code.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/** 按名称、拼音或拼音首字母查找学校 */
	private void filterSchools(String keyword) {
		// searchResults is the same list the adapter holds, so it is cleared and refilled in place
		// before notifyDataSetChanged.
		searchResults.clear();
		if (StringUtils.isBlank(keyword)) {
			searchList.setVisibility(View.GONE);
			cityListView.setVisibility(View.VISIBLE);
		} else {
			// Matching is a case-insensitive substring test on the name, full pinyin and short
			// pinyin. A school missing one of these can still match on the others.
			String lower = keyword.toLowerCase();
			List<SchoolInfo> schools = SchoolDao.getInstance(this).getAllSchools();
			if (schools != null) {
				for (SchoolInfo school : schools) {
					if (contains(school.getName(), lower) || contains(school.getPinyin(), lower)
							|| contains(school.getPinyinShort(), lower)) {
						searchResults.add(school);
					}
				}
			}
			searchList.setVisibility(View.VISIBLE);
			cityListView.setVisibility(View.GONE);
		}
		searchAdapter.notifyDataSetChanged();
	}

	private static boolean contains(String text, String keyword) {
		return text != null && text.toLowerCase().contains(keyword);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit, including the clear from the back button or the delete button, reruns the
		// filter.
		filterSchools(s.toString());
	}
}
