/*
 * Hosts the best book list and ranking pages in a tab pager. It builds its pager adapter, locks
 * swiping on the pager, tells an attached activity that implements CourseTabSelectListener about
 * page changes, and hands activity results to the fragment of the page currently shown. Page 1
 * belongs to tab3Fragment, which is refreshed lazily through pendingRefresh when that page is next
 * selected. The publish and mine tabs go through an optional login check before they can be
 * selected.
 */
package com.gartetor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.gartetor.bestlibs.BestLibsMyFragment;
import com.gartetor.bestlibs.BestLibsRankingFragment;
import com.gartetor.bestlibs.MyLibsFragment;
import com.gartetor.bestlibs.PublishFragment;
import com.gartetor.fragment.base.TabPagerAdapter;
import com.gartetor.fragment.base.TabPagerFragment;
import com.gartetor.school.LoginBinder;
import com.belvoro.R;

/**
 * 最美书单与排行
 *
 */
@SuppressLint("ValidFragment")
public class BestBeautifulFragment extends TabPagerFragment {

	private View rootView = null;
	private LoginBinder schoolChecker;
	private CourseTabSelectListener pageCallback;

	BestLibsMyFragment tab1Fragment = null;
	PublishFragment tab2Fragment = null;
	BestLibsRankingFragment tab3Fragment = null;
	MyLibsFragment tab4Fragment = null;

	/**
	 * When true, the next selection of page 1 refreshes tab3Fragment once and then clears the
	 * flag, so later selections do not refresh again.
	 */
	boolean pendingRefresh = false;

	/**
	 * Requires tab2Fragment to be set before the call, as it is used here without the null check
	 * that onActivityResult applies.
	 */
	public void reloadContent() {
		tab2Fragment.dismissPopup();
	}

	public void pauseContent() {
		tab2Fragment.submit();
	}

	@Override
	public TabPagerAdapter createAdapter(Fragment fragment) {
		return new MainPagerAdapter(this, fragment.getChildFragmentManager());
	}

	public void selectTab2(int index) {
		pager.setCurrentItem(index, true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_best_beautiful;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Swiping and touch handling are set here and set again by updateScrollState on every page
		// selection and scroll step, so the same pager flags hold after each page event.
		pager.setForbidenScroll(true);
		pager.setExpenseOnTouch(true);
		pager.setOffscreenPageLimit(1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if(pageCallback!=null){
			pageCallback.onTabChanged(position);
		}
		
		// Position 1 is the page served by tab3Fragment, the same mapping onActivityResult uses.
		if (position == 1 && pendingRefresh) {
			tab3Fragment.refreshView();
			pendingRefresh = false;
		}
		updateScrollState(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		updateScrollState(position);
	}

	/**
	 * Applies the same two flags for every position; the argument does not change what is set.
	 */
	private void updateScrollState(int position) {
		pager.setForbidenScroll(true);
		pager.setExpenseOnTouch(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Activities that do not implement the listener leave pageCallback null, and
		// onPageSelected then skips the notification.
		if(activity instanceof CourseTabSelectListener){
			pageCallback = (CourseTabSelectListener)activity;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		super.onCheckedChanged(group, checkedId);
	}

	@Override
	protected boolean canSelectTab(int checkedId) {
		// For the publish and mine buttons with a checker set, the tab is refused when
		// ensureLoggedIn returns true; any other button, or no checker, allows the selection.
		if ((checkedId == R.id.rbtnPublish || checkedId == R.id.rbtnMine)
				&& schoolChecker != null
				&& schoolChecker.ensureLoggedIn(getActivity())) {
			return false;
		}
		return true;
	}

	@Override
	public int getUncheckedColorRes() {
		return 0;
	}
	
	@Override
	public int getCheckedColorRes() {
		return 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pages map to fragments as 0 to tab1Fragment, 1 to tab3Fragment, 2 to tab2Fragment and 3
		// to tab4Fragment; a result for any other index, or for a page whose fragment is null, is
		// dropped.
		int currentItem = pager.getCurrentItem();
		if (currentItem == 0) {
			if (tab1Fragment != null) {
				tab1Fragment.onActivityResult(requestCode, resultCode, data);
			}
		} else if (currentItem == 1) {
			if (tab3Fragment != null) {
				tab3Fragment.onActivityResult(requestCode, resultCode, data);
			}
		} else if (currentItem == 2) {
			if (tab2Fragment != null) {
				tab2Fragment.onActivityResult(requestCode, resultCode, data);
			}
		} else if (currentItem == 3) {
			if (tab4Fragment != null) {
				tab4Fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void setSchoolChecker(LoginBinder schoolChecker) {
		this.schoolChecker = schoolChecker;
	}
}
