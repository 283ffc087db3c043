/*
 * Runs a keyword search for the channel this screen was opened with. The query goes to a newspaper
 * list, an audio result screen, an OPDS library, or an in-place scholarship fragment. search
 * chooses the route from the isSearchOut extra first and then from the inherited channel field.
 * searchOpds also reads the "lib" extra and either opens a result screen or returns a formatted
 * search URL to the caller.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;

import com.gartetor.ApiUrls;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.bookstore.opds.OpdsLibraryDefaults;
import com.gartetor.bookstore.ui.SearchOpdsResultActivity;
import com.gartetor.scholarship.ui.BaseSearchActivity;
import com.gartetor.scholarship.ui.ScholarshipContentFragment;
import com.gartetor.ui.contentcenter.NPCommonListFragmentActivity;
import com.belvoro.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ContentSearchActivity extends BaseSearchActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void search(String keyword) {
		super.search(keyword);
		// When the caller sets isSearchOut, all of the local routes below are skipped and only
		// searchOutside runs.
		boolean isSearchOut = getIntent().getBooleanExtra("isSearchOut", false);
		if (isSearchOut) {
			searchOutside(true);
		} else {

			String encodeKeyWord = null;
			try {
				// URL-encoding turns "a b" into "a+b". UTF-8 is required on every Java platform,
				// so the catch is not expected to run. Only the fragment route below receives the
				// raw keyword.
				encodeKeyWord = URLEncoder.encode(keyword, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (channel == 9) {
				searchNewspapers(encodeKeyWord,ApiUrls.npSearchUrl);
			} else if (channel == 8) {
				searchOpds(encodeKeyWord);
			} else if (channel == 10) {
				searchAudios(encodeKeyWord);
			} else {
				showFragment(ScholarshipContentFragment.newInstance(keyword));
			}
		}
	}

	private void searchNewspapers(String code, String searchUrl) {
		Intent intent = new Intent(this, NPCommonListFragmentActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putString("requestUrl", ApiUrls.npSearchUrl);
		bundle.putString("keyWord", code);
		bundle.putBoolean("isSearch", true);
		intent.putExtra("bundle", bundle);
		startResultActivity(intent, ApiUrls.npSearchUrl);
	}

	private void searchAudios(String keyWord) {
		Intent intent = new Intent(this, AudioSearchResultActivity.class);
		intent.putExtra("keyWord", keyWord);
		startResultActivity(intent, ApiUrls.searchAudiosUrl);
	}

	private void searchOpds(String keyword) {
		OpdsLibraryInfo lib = getIntent().getParcelableExtra("lib");
		String searchPath = lib.getSearchUrl();
		// A positive library id opens a result screen. Any other id sends the search URL back to
		// the caller instead.
		int libId = OpdsLibraryDefaults.libraryIdOf(lib);
		if (libId > 0) {
			Intent intent = new Intent(this, SearchOpdsResultActivity.class);
			intent.putExtra("channel", channel);
			intent.putExtra("lib", lib);
			intent.putExtra("keyWord", keyword);
			startResultActivity(intent, searchPath);
		} else {
			// The library's search URL is used as a format template: for example, "search?q=%s"
			// with "a+b" gives "search?q=a+b".
			String apiPath = String.format(searchPath, keyword);
			Intent intent = new Intent();
			intent.putExtra("searchPath", apiPath);
			// The caller reads the built URL from the "searchPath" result extra, and finishing
			// closes this screen.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected String getSearchHint() {
		// A "hint" extra from the caller wins over the per-channel default. When no channel
		// matches, the default is the book keyword hint.
		String hint = getIntent().getStringExtra("hint");
		if (hint == null) {
			int hintRid = R.string.please_input_book_keyword;
			if (channel == 9) {
				hintRid = R.string.please_input_rss_newspaper_name;
			} else if (channel == 10) {
				hintRid = R.string.please_input_audio_keywords;
			} else if (channel == 8) {
				hintRid = R.string.opds_search_hint;
			}
			hint = getString(hintRid);
		}
		return hint;
	}
}
