/*
 * Shows a keyword box over the list of past keywords for the channel passed in the intent, read
 * from SearchHistoryDao. The search button, the keyboard's search action and a tap on a past
 * keyword all lead to search(). search() hides the keyboard, raises the keyword's count, stamps
 * the time, saves the record and reloads the list. Subclasses override search to show results with
 * showFragment, startResultActivity or searchOutside.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.R;
import com.elnoren.core.BaseActivity2;
import com.gartetor.scholarship.database.SearchHistoryDao;
import com.gartetor.scholarship.document.SearchHistory;
import com.gartetor.util.Logger;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** A search bar over the channel's past searches; subclasses show what a keyword finds. */
public class BaseSearchActivity extends BaseActivity2 implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	protected int channel;
	protected Fragment currentFragment;
	protected String keyword;
	private EditText etKeyword;
	private ListView lvHistory;
	private SearchHistoryDao historyDao;
	/**
	 * Keywords in the order queryByChannel returns them. This list backs the adapter, and
	 * onItemClick indexes it by position.
	 */
	private List<String> history = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// An intent without a "channel" extra uses channel 0.
		channel = getIntent().getIntExtra("channel", 0);
		historyDao = SearchHistoryDao.getInstance(this);
		etKeyword = (EditText) findViewById(R.id.etKeyword);
		etKeyword.setHint(getSearchHint());
		etKeyword.setOnEditorActionListener(this);
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		lvHistory.setOnItemClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		showHistory();
	}

	/**
	 * Subclasses can override this to set their own hint.
	 */
	protected String getSearchHint() {
		return getString(R.string.please_input_keyword);
	}

	private void showHistory() {
		// Refills the shared list and sets a new adapter over it on each call.
		history.clear();
		List<SearchHistory> saved = historyDao.queryByChannel(channel);
		if (saved != null) {
			for (SearchHistory h : saved) {
				history.add(h.getKeyword());
			}
		}
		lvHistory.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, history));
	}

	private void submit() {
		// Trims the input. An empty or all-space entry shows a toast and is never stored.
		String text = etKeyword.getText().toString().trim();
		if (text.length() == 0) {
			ToastUtils.showById(this, R.string.please_input_keyword);
			return;
		}
		search(text);
	}

	/** Records the keyword in the channel's history; subclasses then show its results. */
	public void search(String keyword) {
		this.keyword = keyword;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
		SearchHistory record = null;
		List<SearchHistory> saved = historyDao.queryByChannel(channel);
		if (saved != null) {
			for (SearchHistory h : saved) {
				// Matches exactly and case-sensitively. If several records match, the last one
				// wins.
				if (h.getKeyword().equals(keyword)) {
					record = h;
				}
			}
		}
		if (record == null) {
			record = new SearchHistory();
			record.setKeyword(keyword);
			record.setChannel(channel);
		}
		// For a new keyword the count goes from 0 to 1 and the record is inserted. An existing
		// record with count 3 becomes 4 and is updated.
		record.setCount(record.getCount() + 1);
		record.setSearchTime(System.currentTimeMillis());
		if (record.getCount() == 1) {
			historyDao.insert(record);
		} else {
			historyDao.update(record);
		}
		// Reloads the list so a new keyword appears in it.
		showHistory();
	}

	protected void showFragment(Fragment fragment) {
		// Hides the history list and replaces whatever flContent shows. commit() runs the
		// transaction asynchronously.
		lvHistory.setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
		currentFragment = fragment;
	}

	/**
	 * Logs the keyword with the URL, then opens the result screen with a slide-in animation.
	 */
	protected void startResultActivity(Intent intent, String searchUrl) {
		Logger.log("BaseSearchActivity", keyword + " -> " + searchUrl);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	/** Hands the keyword back to the screen that opened the search. */
	protected void searchOutside(boolean finish) {
		// Returns the keyword under the "keyword" extra with RESULT_OK. With finish false, the
		// result reaches the caller when this activity finishes later.
		Intent data = new Intent();
		data.putExtra("keyword", keyword);
		setResult(RESULT_OK, data);
		if (finish) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSearch) {
			submit();
		} else {
			// The back button is the only other view registered for clicks.
			finish();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Consumes only the search action. Returning false leaves other actions to their default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			submit();
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String text = history.get(position);
		// Fills the box so it shows the chosen keyword before searching.
		etKeyword.setText(text);
		search(text);
	}
}
