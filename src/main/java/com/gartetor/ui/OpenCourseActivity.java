/*
 * Shows a course list fragment under a header whose controls change with the selected tab: a
 * category popup grid over a fading mask, a search launcher, and an edit bar with done and delete
 * buttons. Categories come from a background task started in onCreate. Its callbacks reset
 * cataItems to a single "all" entry, append each progress item, and mark the load finished.
 * initialLoad keeps the first fetch silent, while a retry started from the selector opens the
 * popup or shows a failure toast. editMode is shared by back presses and tab changes, and each
 * leaves it by the method for the current tab: setEditMode for tab 2, setBottomEditMode for tab 3.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.gartetor.async.TaskListener;
import com.gartetor.document.NamedInfo;
import com.gartetor.logic.MicroVideoListTask;
import com.gartetor.util.Logger;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as click, grid-item, task and tab listener at once, so onClick dispatches on the clicked
 * view's id and the task callbacks below fill cataItems.
 */
public class OpenCourseActivity extends BaseActivity2 implements View.OnClickListener,
		AdapterView.OnItemClickListener, TaskListener, CourseTabSelectListener {

	private static final String TAG = OpenCourseActivity.class.getSimpleName();

	private Button backButton;
	TextView titleView;
	private ImageView searchButton;
	private Button editButton;
	TextView allTextView;

	private RelativeLayout editLayout;
	private Button doneButton;
	private Button deleteButton;

	View allLayout;
	GridView cataGrid;
	ImageView maskView;

	/**
	 * Current category task; cancelCataLoader clears its listener before dropping the reference.
	 */
	private MicroVideoListTask cataLoader;
	List<NamedInfo> cataItems = new ArrayList<NamedInfo>();

	private OpenCourseFragment courseFragment;
	/**
	 * Index from the last onTabChanged call; it stays 0 until then, so the tab-specific branches
	 * in onClick and onBackPressed do nothing.
	 */
	private int currentTab;
	/**
	 * True only for the fetch started in onCreate; a retry sets it false so onPostExecute reacts
	 * visibly.
	 */
	private boolean initialLoad;
	private OpenCoursePopupAdapter popupAdapter;
	/**
	 * Set once a fetch finishes and cleared before a retry, so taps during a load show a wait
	 * toast instead of starting another task.
	 */
	private boolean cataLoaded = false;
	/**
	 * Guards show and hide so neither animation restarts while already in that state.
	 */
	private boolean popupShown = false;
	private boolean editMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.opencourse);
		initViews();
		courseFragment = OpenCourseFragment.addOrReplaceFragment(getSupportFragmentManager(),
				R.id.fragmentContainer);

		initialLoad = true;
		loadCata();

		Logger.debug(TAG, "onCreate");
	}

	private void initViews() {
		cataGrid = (GridView) findViewById(R.id.gvAllClass);
		popupAdapter = new OpenCoursePopupAdapter(this);
		cataGrid.setAdapter(popupAdapter);
		cataGrid.setOnItemClickListener(this);

		findViewById(R.id.ivTransBlack).setOnClickListener(this);
		maskView = (ImageView) findViewById(R.id.ivTransBlack);

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("公开课");

		searchButton = (ImageView) findViewById(R.id.ivSearch);
		searchButton.setOnClickListener(this);

		editButton = (Button) findViewById(R.id.btnEdit);
		editButton.setOnClickListener(this);

		allLayout = findViewById(R.id.llAll);
		allLayout.setOnClickListener(this);
		allTextView = (TextView) findViewById(R.id.tvAll);

		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setText("首页");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		editLayout = (RelativeLayout) findViewById(R.id.rlEdit);
		deleteButton = (Button) findViewById(R.id.btnDelete);
		// Must follow the deleteButton lookup because it writes that button's text.
		updateDeleteCount(0);
		
		doneButton = (Button) findViewById(R.id.btnDone);
		deleteButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		
		allLayout.setOnTouchListener(new OpenCourseTouchListener(this));
	}

	private void loadCata() {
		Logger.debug(TAG, "loadCata " + new Date().toLocaleString());

		// Cancelling first ensures at most one task has this activity as listener.
		cancelCataLoader();
		cataLoader = new MicroVideoListTask();
		cataLoader.setListener(this);
		cataLoader.execute();
	}

	@Override
	protected void onDestroy() {
		if (courseFragment != null) {
			// commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once
			// instance state has been saved.
			getSupportFragmentManager().beginTransaction().remove(courseFragment)
					.commitAllowingStateLoss();
		}

		super.onDestroy();

		Logger.debug(TAG, "onDestroy");
		cancelCataLoader();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume");
	}

	private void cancelCataLoader() {
		if (cataLoader != null) {
			if (!cataLoader.isCancelled()) {
				cataLoader.cancel(true);
			}
			cataLoader.setListener(null);
			cataLoader = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			hideCataList();
			finish();
		} else if (id == R.id.llAll) {
			if (cataLoaded) {
				// the list always holds the "all" entry, so more than one means categories were loaded
				boolean hasCata = cataItems.size() > 1;
				if (hasCata) {
					if (popupShown) {
						hideCataList();
					} else {
						showCataList();
					}
				} else {
					// Only the "all" entry is present (size 1), so the flags are reset and
					// categories fetched again; onPostExecute then opens the popup or reports
					// failure.
					cataLoaded = false;
					initialLoad = false;
					loadCata();
				}
			} else {
				// cataLoaded is false, meaning a fetch is still running.
				ToastUtils.showById(this, R.string.loading_data_please_wait);
			}
		} else if (id == R.id.ivSearch) {
			hideCataList();
			Logger.info(TAG, "btnSearch onclick");
			Intent intent = new Intent(this, OpenCourseSearchActivity.class);
			// Request code 0 matches the check in onActivityResult.
			intent.putExtra("channel", 6);
			startActivityForResult(intent, 0);
		} else if (id == R.id.btnEdit) {
			// Edit mode starts only when the fragment reports canLoadMore; on tab 2 a page
			// listener is also installed.
			if (courseFragment.canLoadMore()) {
				setEditMode(true);
				if (currentTab == 2) {
					courseFragment.setCourseListener(new OpenCoursePageListener(this));
				}
			}
		} else if (id == R.id.ivTransBlack) {
			hideCataList();
		} else if (id == R.id.btnDone) {
			if (currentTab == 2) {
				setEditMode(false);
			} else if (currentTab == 3) {
				setBottomEditMode(false);
			}
		} else if (id == R.id.btnDelete) {
			if (currentTab == 2) {
				courseFragment.refreshCourses();
			} else if (currentTab == 3) {
				courseFragment.refreshRecommend();
			}
		}

	}
	
	/**
	 * Switches the header between normal controls and the edit bar, and passes the same flag to
	 * the fragment's course scrolling.
	 */
	private void setEditMode(boolean enabled) {
		editMode = enabled;
		
		courseFragment.setCourseScrollEnabled(enabled);
		editButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
		editLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
		backButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
		titleView.setVisibility(enabled ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Unlike setEditMode, it never changes editButton and touches recommend scrolling only when
	 * leaving edit mode.
	 */
	void setBottomEditMode(boolean enabled) {
		editMode = enabled;
		
		if (!enabled) {
			courseFragment.setRecommendScrollEnabled(enabled);
		}
		editLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
		backButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
		titleView.setVisibility(enabled ? View.GONE : View.VISIBLE);
	}

	void updateDeleteCount(int n){
		// n is substituted into the delete_num resource by String.format.
		deleteButton.setText(String.format(
				getResources().getString(R.string.delete_num), n));
	}
	
	private void showCataList() {
		if (!popupShown) {
			animateMask(true);
			popupShown = true;
			cataGrid.setVisibility(View.VISIBLE);
			cataGrid.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_in_top));
		}
	}

	private void hideCataList() {
		if (popupShown) {
			// Cleared before the animations start, so a second tap during the slide-out does not
			// start it again.
			popupShown = false;
			animateMask(false);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_top);
			animation.setAnimationListener(new SecondaryHideAnimationListener(this));
			cataGrid.startAnimation(animation);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a search that returned RESULT_OK with data resets the fragment's results to the
		// returned keyword.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (data != null) {
				String keyWord = data.getStringExtra("keyWord");
				courseFragment.resetResults(keyWord);
			}
		}
	}

	private void animateMask(boolean show) {
		if (show) {
			// 500 ms fade from transparent to opaque; the hide branch reverses it.
			final AlphaAnimation anim = new AlphaAnimation(0, 1);
			anim.setDuration(500);
			anim.setAnimationListener(new ShowAnimationListener(this));
			maskView.startAnimation(anim);
		} else {
			final AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(500);
			anim.setAnimationListener(new HideAnimationListener(this));
			maskView.startAnimation(anim);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the exit transition to every finish call, including the back button's.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back leaves edit mode instead of closing the activity.
		if (editMode) {
			if (currentTab == 2) {
				setEditMode(false);
			} else if (currentTab == 3) {
				setBottomEditMode(false);
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onTabChanged(int index) {
		// Edit mode is left before currentTab changes, because the exit method is chosen by the
		// old tab.
		if (editMode) {
			if (currentTab == 2) {
				setEditMode(false);
			} else if (currentTab == 3) {
				setBottomEditMode(false);
			}
		}

		currentTab = index;
		// Tab 1 shows the category selector and search instead of the title; only tab 2 shows the
		// edit button.
		titleView.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
		allLayout.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		searchButton.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		editButton.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		// Leaving for another tab while recommend items exist forces bottom edit mode off, which
		// makes the title visible, so tab 1 hides it again.
		if (index != 3 && courseFragment.hasRecommendItems()) {
			setBottomEditMode(false);
			if (index == 1) {
				titleView.setVisibility(View.GONE);
			}
		}
		
		if (index == 3) {
			courseFragment.setRecommendListener(new OpenCourseTabListener(this));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter at the tapped position; its id goes to the fragment, and
		// the "all" entry's id is -1.
		NamedInfo item = (NamedInfo) popupAdapter.getItem(position);
		allTextView.setText(item.getName());
		hideCataList();
		popupAdapter.setSelectedIndex(position);
		courseFragment.loadCategory(item.getId());
	}

	@Override
	public void onPreExecute() {
		// Each fetch restarts from the "all" entry alone, which the size > 1 checks rely on.
		cataItems.clear();
		addAllCata();
	}

	private void addAllCata() {
		NamedInfo allItem = new NamedInfo();
		allItem.setId(-1);
		allItem.setName("全部");
		cataItems.add(allItem);
	}

	@Override
	public void onPostExecute(Object result) {
		cataLoaded = true;

		if (!initialLoad) {
			boolean hasCata = cataItems.size() > 1;
			if (hasCata) {
				showCataList();
			} else {
				ToastUtils.show2(this, "获取讲堂分类信息失败");
			}
		}
	}

	@Override
	public void onUpdateProgress(Object progress) {
		// Each progress value is cast to NamedInfo and appended in arrival order; any other type
		// throws ClassCastException.
		cataItems.add((NamedInfo) progress);
	}
}
