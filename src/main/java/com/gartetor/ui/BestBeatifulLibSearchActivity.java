/*
 * Search screen for best-library entries. Each search reuses the fragment already on screen when
 * it is a BestLibsSearchFragment, or else creates and shows a new one, then hands it the keyword.
 * Activity results are passed on to that fragment.
 */
package com.gartetor.ui;

import android.content.Intent;

import com.gartetor.bestlibs.BestLibsSearchFragment;
import com.gartetor.scholarship.ui.BaseSearchActivity;
import com.belvoro.R;

public class BestBeatifulLibSearchActivity extends BaseSearchActivity {

	BestLibsSearchFragment searchFragment = null;

	@Override
	protected String getSearchHint() {
		return getString(R.string.please_input_best_beautiful_libs);
	}
	
	@Override
	public void search(String keyword) {
		super.search(keyword);
		// Reusing the current fragment means repeated searches do not stack new fragments.
		if(currentFragment instanceof BestLibsSearchFragment){
			searchFragment = (BestLibsSearchFragment)currentFragment;
		}else{
			searchFragment = BestLibsSearchFragment.newInstance();
			showFragment(searchFragment);
		}
		searchFragment.setKeyword(keyword);
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(currentFragment instanceof BestLibsSearchFragment){
			searchFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
