/*
 * Pages through a library's search results. loadNextPage requests the next page with BookListTask;
 * each book arrives through onUpdateProgress and the page counters through onPostExecute. Reaching
 * the end of the list asks for the next page, and only one task runs at a time.
 */
package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.R;
import com.gartetor.async.TaskListener;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.bookstore.task.BookListTask;
import com.gartetor.document.CounterInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 书城书库的搜索结果：extras "channel"、"lib"、"keyWord"，按页加载，点书打开详情 */
public class SearchOpdsResultActivity extends Activity implements TaskListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	private final List<BookInfo> books = new ArrayList<BookInfo>();
	private ArrayAdapter<String> adapter;
	private OpdsLibraryInfo lib;
	private String keyWord;
	private BookListTask task;
	/**
	 * Last page loaded, 0 at first; pageCount starts at 1 so the first call passes the page >=
	 * pageCount check.
	 */
	private int page;
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_store_search);
		lib = getIntent().getParcelableExtra("lib");
		keyWord = getIntent().getStringExtra("keyWord");
		((TextView) findViewById(R.id.tvTitle)).setText(keyWord);
		ListView listView = (ListView) findViewById(R.id.lvBooks);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		loadNextPage();
	}

	private void loadNextPage() {
		// For example, after page 3 of 3, page equals pageCount and no further request goes out.
		if ((task != null && !task.isFinished()) || page >= pageCount) {
			return;
		}
		task = new BookListTask(this);
		// The search URL is a format string that takes the encoded keyword, then the one-based
		// page number page + 1.
		task.execute(String.format(lib.getSearchUrl(), HttpUtils.encode(keyWord), page + 1));
	}

	@Override
	protected void onDestroy() {
		task.cancel(true);
		super.onDestroy();
	}

	public void onPreExecute() {
	}

	public void onPostExecute(Object result) {
		if (result == null) {
			ToastUtils.showNoNetwork(this);
			// On failure pageCount drops to page, so loadNextPage stops and scrolling no longer
			// retries.
			pageCount = page;
			return;
		}
		CounterInfo counter = (CounterInfo) result;
		page = counter.getSecond();
		pageCount = counter.getThird();
	}

	public void onUpdateProgress(Object progress) {
		BookInfo book = (BookInfo) progress;
		books.add(book);
		adapter.add(book.getTitle());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, OpdsBookDetailActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("bookInfo", books.get(position));
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires once the last row is visible; the count check keeps an empty list from triggering
		// a load.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadNextPage();
		}
	}
}
