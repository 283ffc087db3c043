/*
 * Message center screen: a row of category tabs above a ViewPager with one MessageListFragment per
 * category. onCreate sets a read-state flag in preferences, shows the categories cached in the DAO
 * for the user's school, then starts a MenuLoader thread to fetch fresh ones. showCategories
 * inflates tabs into the scrolling row and posts RefreshRunnable to the handler for a later loop
 * turn. layoutIndicators reads measured widths, so it only gives useful results once the tabs have
 * been laid out. It then picks either equal-width tabs or the scroll row and rebuilds the pager.
 */
package com.gartetor.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.gartetor.school.UserPrefs;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity2 {

	@SuppressWarnings("unused")
	private static final String TAG = MessageCenterActivity.class.getSimpleName();

	Handler handler;
	MessageCenterDao dao;
	List<MessageMenu> messages;

	/**
	 * These lists run in parallel with messages, one entry per category in the same order;
	 * indicatorWidths holds the widths measured by the last layoutIndicators.
	 */
	List<View> indicatorViews;
	List<TextView> indicatorTexts;
	List<Integer> indicatorWidths;
	int scrollWidth = 0;

	private LayoutInflater inflater;
	HorizontalScrollView indicatorScroll;
	private LinearLayout indicatorLayout;
	private LinearLayout indicatorLayout2;
	private List<Fragment> fragments;
	ViewPager viewPager;
	View loadingView;
	View refreshView;

	int currentPage = 0;
	int schoolId;
	private PopupWindow loadingPopup;
	private ImageView doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		// The flag is set each time the screen opens, and commit writes it synchronously.
		getSharedPreferences("gartetor", Context.MODE_PRIVATE).edit()
				.putBoolean("message_center_read_state_changed", true).commit();

		handler = new MessageCenterHandler(this);

		schoolId = UserPrefs.getSchoolId(this);
		dao = new MessageCenterDao(this);
		inflater = LayoutInflater.from(this);
		messages = new ArrayList<MessageMenu>();
		indicatorViews = new ArrayList<View>();
		indicatorTexts = new ArrayList<TextView>();
		indicatorWidths = new ArrayList<Integer>();
		fragments = new ArrayList<Fragment>();

		initViews();
		// Cached categories are shown first, so the screen has tabs while the network request
		// runs.
		loadCachedMessages();
		requestMessages();
	}

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.tvTitle);
		titleText.setText(R.string.setting_message_center);
		doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setOnClickListener(new BackClickListener(this));
		indicatorScroll = (HorizontalScrollView) findViewById(R.id.hsvIndicator);
		indicatorLayout = (LinearLayout) findViewById(R.id.llIndication);
		indicatorLayout2 = (LinearLayout) findViewById(R.id.llIndication2);
		loadingView = findViewById(R.id.pbLoading);
		refreshView = findViewById(R.id.refresh);
		refreshView.setOnClickListener(new ReloadClickListener(this));
		viewPager = (ViewPager) findViewById(R.id.vpMessage);
	}

	public void showLoading() {
		View contentView = inflater.inflate(R.layout.wait_circle_bar_with_text, null);
		TextView textView = (TextView) contentView.findViewById(R.id.tvLoading);
		textView.setText(R.string.loading);
		loadingPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		loadingPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
		loadingPopup.setOutsideTouchable(true);
		loadingPopup.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
	}

	public void hideLoading() {
		if (loadingPopup != null && loadingPopup.isShowing()) {
			loadingPopup.dismiss();
		}
	}

	private void loadCachedMessages() {
		List<MessageMenu> cached = dao.getCategories(schoolId);
		if (cached != null && !cached.isEmpty()) {
			messages.clear();
			messages.addAll(cached);
			showCategories();
		}
	}

	final void requestMessages() {
		refreshView.setVisibility(View.GONE);
		// The spinner appears only when nothing cached is shown; when cached tabs exist, the
		// refresh runs without it.
		if (messages == null || messages.isEmpty()) {
			loadingView.setVisibility(View.VISIBLE);
		}
		new Thread(new MenuLoader(this)).start();
	}

	final void showCategories() {
		// clearViews runs first, so an empty list leaves no tabs and an empty pager instead of
		// stale ones.
		clearViews();
		if (messages == null || messages.isEmpty()) {
			return;
		}
		buildIndicators(indicatorLayout);
		handler.post(new RefreshRunnable(this));
	}

	private void buildIndicators(LinearLayout container) {
		// Both rows are emptied and the index lists reset whichever container is passed, so only
		// one row holds tabs and the lists match that row.
		indicatorLayout.removeAllViews();
		indicatorLayout2.removeAllViews();
		indicatorViews.clear();
		indicatorTexts.clear();

		MessageMenu category;
		View indicatorView;
		for (int i = 0; i < messages.size(); i++) {
			category = messages.get(i);
			indicatorView = inflater.inflate(R.layout.message_center_indicator, null);
			TextView textView = (TextView) indicatorView.findViewById(R.id.tvIndicator);
			// The first tab starts selected, matching currentPage 0.
			if (i == 0) {
				indicatorView.setBackgroundResource(R.drawable.bg_message_center_category_selector);
				textView.setTextAppearance(this, R.style.message_center_indicator_selected);
			}
			textView.setText(category.getName());
			indicatorViews.add(indicatorView);
			indicatorTexts.add(textView);
			// Each tab's listener keeps its index, which must match the fragment index built in
			// setupPager.
			indicatorView.setOnClickListener(new TabClickListener(this, i));
			container.addView(indicatorView);
		}
		container.postInvalidate();
	}

	final void layoutIndicators() {
		indicatorWidths.clear();
		scrollWidth = indicatorScroll.getWidth();
		// Each tab's budget is the scroll width split evenly and rounded up: 720 with 4 tabs gives
		// 180, and 720 with 7 tabs gives ceil(102.86) = 103.
		int maxWidth = (int) Math.ceil(scrollWidth / (double) indicatorViews.size());
		int layoutWidth = 0;
		for (View indicatorView : indicatorViews) {
			layoutWidth = Math.max(layoutWidth, indicatorView.getWidth());
			indicatorWidths.add(indicatorView.getWidth());
		}
		// 所有指示器都能放下时，平分宽度
		boolean changeWidth = false;
		// Tabs are equalized only if the widest fits the budget and all tabs at that width fit the
		// row. At 720 wide, 4 tabs of at most 160 qualify and a tab of 200 does not. With 7 tabs,
		// a widest tab of 103 passes the first test, but 7 × 103 = 721 fails the second.
		if (layoutWidth <= maxWidth && layoutWidth * indicatorViews.size() <= indicatorScroll.getWidth()) {
			changeWidth = true;
		}

		if (changeWidth) {
			indicatorScroll.setVisibility(View.GONE);
			indicatorLayout2.setWeightSum(indicatorViews.size());
			// The tabs are inflated again into the weighted row, replacing indicatorViews. Width 0
			// with weight 1, out of a sum equal to the tab count, gives each tab an equal share.
			buildIndicators(indicatorLayout2);
			for (View indicatorView : indicatorViews) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
				params.width = 0;
				params.weight = 1f;
				indicatorView.setLayoutParams(params);
			}
			indicatorLayout2.setVisibility(View.VISIBLE);
			indicatorLayout2.invalidate();
		} else {
			indicatorLayout2.setVisibility(View.GONE);
			indicatorScroll.setVisibility(View.VISIBLE);
			indicatorScroll.invalidate();
		}
		// The pager is rebuilt in both branches, so its fragments line up with the tabs just made.
		setupPager();
	}

	private void setupPager() {
		// Resets to page 0 and creates one fragment per tab, passing the category with the same
		// index under the "category" key.
		currentPage = 0;
		fragments.clear();
		for (int i = 0; i < indicatorViews.size(); i++) {
			Fragment fragment = new MessageListFragment();
			Bundle args = new Bundle();
			args.putSerializable("category", messages.get(i));
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		viewPager.setAdapter(new MessagePagerAdapter(this, getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	private void clearViews() {
		if (indicatorLayout != null) {
			indicatorLayout.removeAllViews();
		}
		if (indicatorLayout2 != null) {
			indicatorLayout2.removeAllViews();
		}
		if (indicatorViews != null) {
			indicatorViews.clear();
		}
		if (indicatorTexts != null) {
			indicatorTexts.clear();
		}
		if (indicatorWidths != null) {
			indicatorWidths.clear();
		}
		if (fragments != null) {
			fragments.clear();
			if (viewPager != null) {
				// An adapter over the now-empty fragment list makes the pager drop its old pages.
				viewPager.setAdapter(new MessagePagerAdapter(this, getSupportFragmentManager(), fragments));
			}
		}
		currentPage = 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Categories count as the same only when id, name and needLogin all match.
	 */
	final boolean isSameCategory(MessageMenu category1, MessageMenu category2) {
		return category1.getId() == category2.getId() && category1.getName().equals(category2.getName())
				&& category1.getNeedLogin() == category2.getNeedLogin();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}
}
