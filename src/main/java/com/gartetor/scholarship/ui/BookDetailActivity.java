/*
 * Hosts BookDetailFragment and passes the intent extras on as its arguments. The key constants
 * name the extras a caller can put.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;

import com.elnoren.core.BaseActivity2;

public class BookDetailActivity extends BaseActivity2 {

	/**
	 * Several names share one string. KEY_KEYWORD, KEY_BOOK_ID, EXTRA_D and EXTRA_RECORD_ID all
	 * name the same extra, so putting two of them overwrites the first.
	 */
	public static final String KEY_D = "BookDetailActivity_d";
	public static final String KEY_KEYWORD = KEY_D;
	public static final String KEY_BOOK_ID = KEY_D;
	public static final String EXTRA_D = KEY_D;
	public static final String EXTRA_RECORD_ID = KEY_D;
	public static final String KEY_DX_NUMBER = "BookDetailActivity_dxNumber";
	public static final String EXTRA_DX_NUMBER = KEY_DX_NUMBER;
	/**
	 * The four language names share this one string, spelled "lanuage" as it stands.
	 */
	public static final String KEY_IS_CHINESE = "BookDetailActivity_lanuage_chinese";
	public static final String EXTRA_IS_CHINESE = KEY_IS_CHINESE;
	public static final String EXTRA_LANGUAGE_CHINESE = KEY_IS_CHINESE;
	public static final String KEY_LANGUAGE_TYPE = KEY_IS_CHINESE;
	public static final String KEY_IS_SEARCH = "BookDetailActivity_is_search";
	public static final String KEY_MODE = "type";
	/**
	 * BookDetailFragment reads this key, along with KEY_URL_INFO, KEY_DETAIL_URL and KEY_SUMMARY.
	 */
	public static final String KEY_SEARCH_RESULT = "searchResultInfo";
	public static final String KEY_URL_INFO = "bookDetailUrlInfo";
	public static final String KEY_DETAIL_URL = "detailUrl";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_SUMMARY = "summary";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the fragment itself. Adding it only on a
		// fresh start avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, BookDetailFragment.newInstance(getIntent().getExtras())).commit();
		}
	}
}
