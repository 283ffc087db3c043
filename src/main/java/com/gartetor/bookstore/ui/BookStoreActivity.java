/*
 * Loads one category in the background with DocumentTask and lists the titles of its entries. A
 * click on a single book opens OpdsBookDetailActivity with that book as the "bookInfo" extra.
 */
package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.R;
import com.gartetor.async.TaskListener;
import com.gartetor.bookstore.document.BookCategory;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.document.BookInfo2;
import com.gartetor.bookstore.task.DocumentTask;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 书城：服务器推荐的书籍，点书打开详情 */
public class BookStoreActivity extends Activity implements TaskListener, AdapterView.OnItemClickListener {

	/**
	 * Runs parallel to the adapter's rows: each book and its title are added in the same step, so
	 * list position n is books.get(n).
	 */
	private final List<BookInfo2> books = new ArrayList<BookInfo2>();
	private ArrayAdapter<String> adapter;
	private TextView titleView;
	private DocumentTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_store);
		titleView = (TextView) findViewById(R.id.tvTitle);
		ListView listView = (ListView) findViewById(R.id.lvBooks);
		// No backing list is passed, so the adapter keeps its own rows, which onPostExecute fills
		// through adapter.add.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		task = new DocumentTask(this);
		task.execute();
	}

	@Override
	protected void onDestroy() {
		// Stops the load when the screen goes away; task is always created in onCreate, so it is
		// non-null here.
		task.cancel(true);
		super.onDestroy();
	}

	public void onPreExecute() {
	}

	public void onPostExecute(Object result) {
		// A null result is taken as a failed request, so a no-network toast is shown and the list
		// stays empty.
		if (result == null) {
			ToastUtils.showNoNetwork(this);
			return;
		}
		BookCategory category = (BookCategory) result;
		titleView.setText(category.name);
		for (BookInfo2 book : category.books) {
			books.add(book);
			adapter.add(book.getTitle());
		}
	}

	public void onUpdateProgress(Object progress) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BookInfo2 book = books.get(position);
		// Only single books open the detail screen; other BookInfo2 entries, such as series, are
		// ignored on click.
		if (book instanceof BookInfo) {
			Intent intent = new Intent(this, OpdsBookDetailActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("bookInfo", book);
			startActivity(intent);
		}
	}
}
