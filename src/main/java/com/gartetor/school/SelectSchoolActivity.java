/*
 * Shows a pickable list of schools, some grouped under areas, plus a search list filtered by name,
 * pinyin or pinyin initials. A SchoolListThread is started in onCreate. getSchoolList builds the
 * entries from the DAOs and falls back to SchoolManager's data, and showItems puts them into
 * allItems, the list adapter and the letter bar. Typing swaps the main list for the search list,
 * and back swaps it back. Picking a school saves its ids and opens the login screen, while picking
 * an area opens another instance of this activity for that area. A RESULT_OK from either screen
 * finishes this one with RESULT_OK, so a chain of nested instances closes together.
 */
package com.gartetor.school;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.elnoren.core.BaseActivity;
import com.gartetor.R;
import com.gartetor.document.NamedInfo;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.LoginActivity;
import com.gartetor.ui.SpeechActivity;
import com.gartetor.util.Logger;
import com.gartetor.util.PinyinUtil;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.StringUtils;
import com.gartetor.widget.PullToRefreshListView;
import com.gartetor.widget.OnRefreshListener;
import com.gartetor.widget.SchoolLettersLinearLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SelectSchoolActivity extends BaseActivity implements TextWatcher, OnClickListener, OnItemClickListener, OnEditorActionListener, OnRefreshListener {
	private final String tag = SelectSchoolActivity.class.getSimpleName();

	private View searchBar;
	private EditText keywordInput;
	private ImageView speechButton;
	private PullToRefreshListView schoolListView;
	private ListView searchList;
	private TextView titleView;
	private View doneButton;
	private Button backButton;
	private ImageView deleteButton;
	protected GestureDetector gestureDetector;
	private SchoolLettersLinearLayout letterBar;

	/**
	 * Collects every list built by getSchoolList; entries are appended here and never cleared.
	 */
	private ArrayList<NamedInfo> loadedItems = new ArrayList<NamedInfo>();
	/**
	 * Backing list shared with schoolAdapter; showItems replaces its contents in place, so the
	 * adapter keeps the same list object.
	 */
	private List<NamedInfo> allItems;
	/**
	 * Backing list shared with searchAdapter and rewritten in place by filterSearch.
	 */
	private List<NamedInfo> searchResults;
	SchoolListAdapter schoolAdapter;
	SchoolListAdapter searchAdapter;
	View waitView;
	Handler handler = new SelectSchoolHandler(this);
	boolean destroyed = false;
	/**
	 * Cleared by the first loadSchoolData call, so only the first pull-to-refresh starts a fetch.
	 */
	boolean needsLoad = true;
	private Thread loadThread;
	/**
	 * Tracks onPause and onResume so that refreshIfResumed only ends the refresh animation while
	 * the activity is in front.
	 */
	protected boolean paused;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout();
		findViews();
		initAdapters();
		loadThread = new SchoolListThread(this);
		loadThread.start();
		// In search mode the search bar is shown, and filterSearch(null) empties the results
		// before any keyword is typed.
		if (getIntent().getBooleanExtra("forSearch", false)) {
			searchBar.setVisibility(View.VISIBLE);
			filterSearch(null);
			titleView.setText("搜索院校");
		}
		initGestureDetector();
		letterBar.setScrollListener(new LetterPickerListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	protected void setContentLayout() {
		setContentView(R.layout.select_school);
	}

	private void initAdapters() {
		allItems = new ArrayList<NamedInfo>();
		searchResults = new ArrayList<NamedInfo>();
		schoolAdapter = new SchoolListAdapter(this, allItems);
		searchAdapter = new SchoolListAdapter(this, searchResults);
		// Pull-to-refresh is enabled only in customization mode, where onRefresh can fetch data
		// through SchoolManager.
		if(isCustomization()){
			schoolListView.enableRefresh();
			schoolListView.setOnRefreshListener(this);
		}
		schoolListView.setAdapter(schoolAdapter);
		// The search list starts hidden and handles clicks with its own SchoolClickListener, while
		// clicks on the main list come to onItemClick.
		searchList = (ListView) findViewById(R.id.searchList);
		searchList.setVisibility(View.GONE);
		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(new SchoolClickListener(this));
		schoolListView.setOnItemClickListener(this);
		deleteButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		speechButton.setOnClickListener(this);
		keywordInput.setOnEditorActionListener(this);
		// Registering as TextWatcher makes every text change re-run the search, including setText
		// from the clear button or from a speech result.
		keywordInput.addTextChangedListener(this);
	}
	
	private boolean isCustomization(){
		return this.getIntent().getBooleanExtra("isCustomization", false);
	}

	protected void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new LoadingTask(this, this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch goes to the gesture detector first and is then dispatched normally, so the
		// detector observes gestures without consuming them.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void findViews() {
		searchBar = findViewById(R.id.searchBar);
		speechButton = (ImageView) findViewById(R.id.ivSpeech);
		doneButton = findViewById(R.id.btnDone);
		backButton = (Button) findViewById(R.id.btnBack);
		// Customization mode shows a done button instead of back; both buttons call handleBack.
		if (isCustomization()) {
			backButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.VISIBLE);
		} else {
			doneButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		}
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		String cityName = getIntent().getStringExtra("cityName");
		titleView.setText(cityName);
		keywordInput = (EditText) findViewById(R.id.etKeyword);
		deleteButton = (ImageView) findViewById(R.id.ivDelete);
		schoolListView = (PullToRefreshListView) findViewById(R.id.lvSchool);
		waitView = findViewById(R.id.pbWait);
		letterBar = (SchoolLettersLinearLayout) findViewById(R.id.llLetters);
		boolean hideRightLetterBar = getIntent().getBooleanExtra("hideRightLetterBar", false);
		if (hideRightLetterBar) {
			letterBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Scans the main list in order and selects the first entry whose key starts with the letter: a
	 * school's stored pinyin, or an area's pinyin initials. The position is shifted by the header
	 * count because the list view counts header rows. When nothing matches, the selection stays as
	 * it was.
	 */
	void scrollToLetter(char letter) {
		for (int i = 0; i < schoolAdapter.getInfos().size(); i++) {
			String alpha = null;
			NamedInfo info = schoolAdapter.getInfos().get(i);
			if (info instanceof SchoolInfo) {
				alpha = ((SchoolInfo) info).getPinyin();
			} else if (info instanceof AreaInfo) {
				alpha = PinyinUtil.getPinyinInitials(info.getName());
			}
			// Blank keys are skipped before charAt(0), so an empty key cannot throw here.
			if (!(StringUtils.isBlank(alpha) || letter != alpha.charAt(0))) {
				schoolListView.setSelection(i + schoolListView.getHeaderViewsCount());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Request code 3 marks the speech screen; onActivityResult puts its text into the keyword
		// field.
		if (v.equals(speechButton)) {
			Intent intent = new Intent(this, SpeechActivity.class);
			startActivityForResult(intent, 3);
		} else if (v.equals(deleteButton)) {
			// Clearing the text fires the text watcher, which empties the search results.
			keywordInput.setText("");
			hideKeyboard(v);
		} else if (v.equals(backButton)) {
			handleBack();
		} else if (v.equals(doneButton)) {
			handleBack();
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * 根据关键词查找对应的学校或地区：
	 * 1 关键词属于全名的一部分；
	 * 2 关键词属于全名拼音的一部分；
	 * 3 关键词属于全名汉字拼音首字母的一部分，如“SCDX”；
	 */
	private void filterSearch(String keyword) {
		// An empty or null keyword just clears the results. Otherwise each loaded entry matches if
		// its name contains the keyword, or its pinyin or initials contain it ignoring case; for
		// example "scdx" matches initials "SCDX". Matches are gathered in a temporary list and
		// copied back afterwards, because searchResults is being iterated at that point.
		searchResults.clear();
		if (StringUtils.isEmpty(keyword)) {
			searchAdapter.notifyDataSetChanged();
		} else {
			searchResults.addAll(allItems);
			List<NamedInfo> list = new ArrayList<NamedInfo>();
			for (NamedInfo info : searchResults) {
				if (info instanceof SchoolInfo) {
					SchoolInfo school = (SchoolInfo) info;
					// A school's initials are computed once and cached on the object, so later
					// searches reuse them.
					if (school.getPinyinShort() == null) {
						String pinyinInitials = PinyinUtil.getPinyinInitials(school.getName());
						school.setPinyinShort(pinyinInitials);
					}
					boolean match = school.getName().contains(keyword)
							|| school.getPinyin().toLowerCase().contains(keyword.toLowerCase())
							|| school.getPinyinShort().toLowerCase().contains(keyword.toLowerCase());
					if (match) {
						list.add(school);
					}
				} else if (info instanceof AreaInfo) {
					// Area pinyin and initials are recomputed on every search, not cached.
					AreaInfo area = (AreaInfo) info;
					String pinyinName = PinyinUtil.getPinyin(area.getName());
					String pinyinInitials = PinyinUtil.getPinyinInitials(area.getName());
					boolean match = area.getName().contains(keyword)
							|| pinyinName.toLowerCase().contains(keyword.toLowerCase())
							|| pinyinInitials.toLowerCase().contains(keyword.toLowerCase());
					if (match) {
						list.add(info);
					}
				}
			}
			searchResults.clear();
			searchResults.addAll(list);
			searchAdapter.notifyDataSetChanged();
			list.clear();
		}
	}

	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include header rows, so they are shifted back before indexing; taps on headers
		// or past the data fall outside the range and are ignored.
		int headerViewsCount = schoolListView.getHeaderViewsCount();
		if (position - headerViewsCount >= 0 && position - headerViewsCount < schoolAdapter.getCount()) {
			NamedInfo info = schoolAdapter.getInfos().get(position - headerViewsCount);
			if (info instanceof SchoolInfo) {
				SchoolInfo schoolInfo = (SchoolInfo) info;
				AreaInfo areaInfo = AreaDao.getInstance(getApplicationContext()).getAreaById(schoolInfo.getAreaId());
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("schoolInfo", schoolInfo);
				intent.putExtra("areaInfo", areaInfo);
				intent.putExtra("isFromSelectSchoolActivity", true);
				// The chosen ids are saved and highlighted before the login screen opens, so they
				// stay saved whatever that screen returns.
				UserPrefs.setSchoolId(this, schoolInfo.getId());
				UserPrefs.setAreaId(this, schoolInfo.getAreaId());
				schoolAdapter.setSelectedPosition(schoolInfo.getId());
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			} else if (info instanceof AreaInfo) {
				AreaInfo areaInfo = (AreaInfo) info;
				int nextAreaId = areaInfo.getId();
				// The nested instance gets the area id, which its getSchoolList prefers over the
				// city id, and the area name becomes its title.
				Intent intent = new Intent(this, SelectSchoolActivity.class);
				intent.putExtra("areaId", nextAreaId);
				// -2 is the value getSchoolList treats as absent.
				int cityId = getIntent().getIntExtra("cityId", -2);
				intent.putExtra("cityId", cityId);
				String cityName = areaInfo.getName();
				intent.putExtra("cityName", cityName);
				startActivityForResult(intent, 2);
				StatisticReporter.selectUnit(this);
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any of these editor actions runs the search on the current text and hides the keyboard;
		// returning false leaves the default editor handling in place.
		if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
				|| actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
			filterSearch(keywordInput.getText().toString());
			hideKeyboard(v);
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 0 (login) and 2 (nested area list) are passed on. On RESULT_OK this activity also
		// returns RESULT_OK and finishes, so each instance back to the first caller closes.
		if (requestCode == 0 || requestCode == 2) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finishWithResult();
			}
		} else if (requestCode == 3) {
			// The speech text goes into the keyword field, which runs filterSearch through the
			// text watcher.
			if (resultCode == RESULT_OK && data != null) {
				String result = data.getStringExtra("result");
				keywordInput.setText(result);
			}
		}
	}

	/**
	 * Finishes with a transition chosen by mode, then passes the stored area id, school id and
	 * username to syncCollections.
	 */
	protected void finishWithResult() {
		finish();
		if(isCustomization()){
			overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		}else{
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		}
		int areaId = UserPrefs.getAreaId(SelectSchoolActivity.this);
		int schoolId = UserPrefs.getSchoolId(SelectSchoolActivity.this);
		UserPrefs.setSchoolId(SelectSchoolActivity.this, schoolId);
		String username = UserPrefs.getUsername(SelectSchoolActivity.this);
		LoginManager.getInstance().syncCollections(areaId, schoolId, username, SelectSchoolActivity.this);
	}

	protected void handleBack() {
		// While the search list is showing, back only leaves search mode. setText("") fires
		// beforeTextChanged, which shows the search list again, so the visibility changes must
		// come after it.
		if (searchList.getVisibility() == View.VISIBLE) {
			keywordInput.setText("");
			hideKeyboard(searchList);
			searchList.setVisibility(View.GONE);
			schoolListView.setVisibility(View.VISIBLE);
		} else {
			// Otherwise the same finish, transition and sync steps as finishWithResult run.
			finish();
			if(isCustomization()){
				overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
			}else{
				overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
			}
			int areaId = UserPrefs.getAreaId(SelectSchoolActivity.this);
			int schoolId = UserPrefs.getSchoolId(SelectSchoolActivity.this);
			UserPrefs.setSchoolId(SelectSchoolActivity.this, schoolId);
			String username = UserPrefs.getUsername(SelectSchoolActivity.this);
			LoginManager.getInstance().syncCollections(areaId, schoolId, username, SelectSchoolActivity.this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Any edit, even clearing the field, switches to the search list; only handleBack switches
		// back.
		searchList.setVisibility(View.VISIBLE);
		schoolListView.setVisibility(View.GONE);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		filterSearch(s.toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		StatisticReporter.stopStatistics(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		refreshIfResumed();
		StatisticReporter.initStatistics(this);
	}

	/**
	 * Picks the source from the intent. An areaId gives a flat list of that area's schools.
	 * Otherwise the schools of the cityId, or all schools when neither extra is given, are grouped
	 * into areas and single schools by collectSchools. -2 means the extra was absent, and a null
	 * source leaves the list empty.
	 */
	final List<NamedInfo> getSchoolList() {
		List<NamedInfo> list = new ArrayList<NamedInfo>();
		int cityId = getIntent().getIntExtra("cityId", -2);
		int areaId = getIntent().getIntExtra("areaId", -2);
		SchoolDao schoolDao = SchoolDao.getInstance(getApplicationContext());
		boolean byCity = cityId != -2;
		boolean byArea = areaId != -2;
		if (byArea) {
			List<SchoolInfo> schools = getSchoolsByArea(areaId, schoolDao);
			if (schools != null) {
				list.addAll(schools);
			}
		} else if (byCity) {
			List<SchoolInfo> schools = getSchoolsByCity(cityId, schoolDao);
			if (schools != null) {
				collectSchools(schools, list);
			}
		} else {
			List<SchoolInfo> schools = getAllSchools(schoolDao);
			if (schools != null) {
				collectSchools(schools, list);
			}
		}
		loadedItems.addAll(list);
		return list;
	}

	private List<SchoolInfo> getAllSchools(SchoolDao schoolDao) {
		List<SchoolInfo> schools = schoolDao.getAllSchools();
		List<SchoolInfo> schooldatas = SchoolManager.getInstance(this).getSchools();
		// SchoolManager's list replaces the database list when the database has none, or no more
		// than SchoolManager holds; for example, 500 stored rows against 520 fetched ones use the
		// fetched ones, sorted by pinyin. Returns null when this fallback is needed but
		// SchoolManager has no list.
		if (schools == null || schools.size() <= 0 || (schooldatas != null && schools.size() <= schooldatas.size())) {
			if (schooldatas == null) {
				return null;
			} else {
				schools = new ArrayList<SchoolInfo>();
				for (SchoolInfo schoolInfo : schooldatas) {
					insertSorted(schools, schoolInfo);
				}
			}
		}
		return schools;
	}

	private List<SchoolInfo> getSchoolsByCity(int cityId, SchoolDao schoolDao) {
		List<SchoolInfo> schools = schoolDao.getSchoolsByCity(cityId);
		// When the database has nothing for the city, SchoolManager's schools for that city are
		// used, sorted by pinyin.
		if (schools == null || schools.size() <= 0) {
			List<SchoolInfo> schooldatas = SchoolManager.getInstance(this).getSchools();
			if (schooldatas == null) {
				return null;
			} else {
				schools = new ArrayList<SchoolInfo>();
				for (SchoolInfo schoolInfo : schooldatas) {
					if (schoolInfo.getCityId() == cityId) {
						insertSorted(schools, schoolInfo);
					}
				}
			}
		}
		return schools;
	}

	/**
	 * Insertion by pinyin: the new school goes before the first entry with a greater pinyin, so
	 * equal pinyins keep their arrival order. Example: with "a" and "c", inserting "b" stops at
	 * index 1 and gives "a", "b", "c". getPinyin must not return null for either school.
	 */
	private void insertSorted(List<SchoolInfo> schools, SchoolInfo schoolInfo) {
		if (schools.size() == 0) {
			schools.add(schoolInfo);
		} else {
			boolean inserted = false;
			for (int i = 0; i < schools.size(); i++) {
				SchoolInfo schoolData = schools.get(i);
				if (schoolData.getPinyin().compareTo(schoolInfo.getPinyin()) > 0) {
					schools.add(i, schoolInfo);
					inserted = true;
					break;
				}
			}
			if (!inserted) {
				schools.add(schoolInfo);
			}
		}
	}

	private List<SchoolInfo> getSchoolsByArea(int areaId, SchoolDao schoolDao) {
		List<SchoolInfo> schools = schoolDao.getSchoolsByArea(areaId);
		// Same fallback as for cities, filtered by area id.
		if (schools == null || schools.size() <= 0) {
			List<SchoolInfo> schooldatas = SchoolManager.getInstance(this).getSchools();
			if (schooldatas == null) {
				return null;
			} else {
				schools = new ArrayList<SchoolInfo>();
				for (SchoolInfo schoolInfo : schooldatas) {
					if (schoolInfo.getAreaId() == areaId) {
						insertSorted(schools, schoolInfo);
					}
				}
			}
		}
		return schools;
	}

	/**
	 * Replaces allItems in place and notifies the adapter, then rebuilds the letter bar from each
	 * entry's first letter: a school's pinyin or an area's pinyin initials. Entries of any other
	 * type are only logged.
	 */
	void showItems(List<NamedInfo> list) {
		letterBar.removeAllViews();
		allItems.clear();
		allItems.addAll(list);
		schoolAdapter.notifyDataSetChanged();
		for (NamedInfo namedInfo : list) {
			if (namedInfo instanceof SchoolInfo) {
				String initials = ((SchoolInfo) namedInfo).getPinyin();
				showLetter(initials);
			} else if (namedInfo instanceof AreaInfo) {
				String initials = PinyinUtil.getPinyinInitials(namedInfo.getName());
				showLetter(initials);
			} else {
				Logger.log(tag, "named info should be an instance of schoolInfo or areaInfo!");
			}
		}
	}

	/**
	 * Schools with area id 274 are added directly. For other schools, an area holding more than
	 * one school is added once in place of its schools, and an area holding exactly one is
	 * replaced by that school. An area with none adds nothing. Example: area A with three schools
	 * and area B with one give entries A and B's school. A school whose area is not in getAreas
	 * throws, and null areas add nothing.
	 */
	private void collectSchools(List<SchoolInfo> schools, List<NamedInfo> list) {
		List<AreaInfo> areas = getAreas();
		if (areas != null) {
			for (SchoolInfo schoolInfo : schools) {
				AreaInfo targetArea = null;
				// schools of area 274 are listed directly
				boolean collected = schoolInfo.getAreaId() == 274;
				if (collected) {
					list.add(schoolInfo);
					continue;
				}
				for (AreaInfo currArea : areas) {
					if (schoolInfo.getAreaId() == currArea.getId()) {
						targetArea = currArea;
					}
				}
				if (targetArea == null) {
					throw new RuntimeException("this should not happen");
				}
				boolean areaPresent = false;
				for (NamedInfo namedInfo : list) {
					boolean isArea = namedInfo instanceof AreaInfo;
					if (isArea) {
						boolean isCurrArea = ((AreaInfo) namedInfo).getId() == targetArea.getId();
						if (isCurrArea) {
							areaPresent = true;
						}
					}
				}
				// The area's school count is looked up again for each of its schools, with the
				// same database-then-SchoolManager fallback.
				List<SchoolInfo> theSchools = getSchoolsByArea(targetArea.getId(), SchoolDao.getInstance(this));
				int number = 0;
				if (theSchools != null) {
					number = theSchools.size();
				}
				if (!areaPresent) {
					if (number == 1) {
						list.add(schoolInfo);
					} else if (number > 1) {
						list.add(targetArea);
					}
				}
			}
		}
	}

	/**
	 * Database areas come first; SchoolManager's areas are used when that result is null or empty.
	 */
	private List<AreaInfo> getAreas() {
		List<AreaInfo> areas = AreaDao.getInstance(this).getAllAreas();
		if (areas == null || areas.size() <= 0) {
			return SchoolManager.getInstance(this).getAreas();
		}
		return areas;
	}

	private void showLetter(String pinyin) {
		// Only strings of two or more characters contribute, so a one-letter pinyin adds no
		// letter.
		if (pinyin != null && pinyin.length() > 1) {
			char alphaChar = pinyin.charAt(0);
			letterBar.addLetter(alphaChar);
		}
	}

	@Override
	public void onRefresh() {
		// Only the first pull starts loading; later pulls do nothing here because needsLoad stays
		// false.
		if (needsLoad) {
			loadSchoolData();
		}
	}

	// 开始加载数据
	private void loadSchoolData() {
		// The flag is cleared before fetching, so a repeated refresh cannot start another fetch.
		needsLoad = false;
		SchoolManager manager = SchoolManager.getInstance(this);
		// The callback is registered before fetchAll so that the fetch results reach it.
		manager.setListener(new SchoolUpdateCallback(this));
		manager.fetchAll();
	}

	final void refreshIfResumed() {
		// The refresh indicator is closed only while not paused; onResume calls this again, so a
		// refresh still showing when the activity returns is closed then.
		if (!paused && schoolListView.isRefreshing()) {
			schoolListView.onRefreshComplete();
		}
	}
}
