/*
 * Supplies UploadView rows for a list of UploadFileInfo records and connects each row to the
 * upload manager's per-book listeners. getView reuses or inflates a row, and bindView gives the
 * row the event adapter. bindView rebinds only when the row currently shows a different book. In
 * that case bindBook moves the row's listener registration from the old book to the new one, so a
 * recycled row stops getting the other book's progress.
 */
package com.gartetor.upload;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.upload.UploadManager;
import com.elnoren.upload.entity.UploadFileInfo;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

public class UploadItemAdapter extends BaseAdapter {
	private Context context;
	private List<UploadFileInfo> items;
	private UploadEventAdapter eventAdapter;
	private LayoutInflater inflater;
	private final String tag = UploadItemAdapter.class.getSimpleName();

	public UploadItemAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<UploadFileInfo>();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 在每个图书上显示、进行上传过程中需要的信息
	public void bindView(View view, Context context, int position) {
		// Every row must be an UploadView, or the casts below throw ClassCastException.
		UploadFileInfo item = items.get(position);
		((UploadView) view).setEventAdapter(eventAdapter);
		UploadFileInfo book = ((UploadView) view).getBook();
		// Skipping the rebind when the ids match keeps the row's progress and listener
		// registration intact when getView runs again for the same position.
		if (book == null || !item.getId().equals(book.getId())) {
			bindBook(item, (UploadView) view);
		}
	}

	private void bindBook(UploadFileInfo newBook, UploadView view) {
		UploadFileInfo book = view.getBook();
		if (book != null) {
			String oldBookId = book.getId();
			// Unregistering from the previous book comes first, or a recycled row would keep
			// getting that book's upload events.
			if (UploadManager.hasTask(oldBookId)) {
				UploadManager.removeListener(oldBookId, view);
			}
		}
		// reset clears the old book and the progress before the new book is stored and shown.
		view.reset();
		view.setBook(newBook);
		view.showBook(newBook);
		view.setOnClickListener(view);
		String newBookId =String.valueOf(newBook.getId());
		Log.i(tag, "newBookId="+newBookId);
		// A listener is added only when the manager has a task for this id; a book with no task
		// shows no progress.
		if (UploadManager.hasTask(newBookId)) {
			UploadManager.addListener(newBookId, view);
		}
		// A book that is still queued shows its waiting state at once instead of waiting for the
		// next event.
		if (UploadManager.isWaiting(newBookId)) {
			view.onWaiting(newBookId);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so the list cannot tell items apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutId = R.layout.book_upload_item;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(layoutId, null);
		}
		bindView(view, context, position);
		return view;
	}

	public void setEventAdapter(UploadEventAdapter eventAdapter) {
		this.eventAdapter = eventAdapter;
	}

	public void setItems(List<UploadFileInfo> records) {
		// Keeps the caller's list object, not a copy, so later changes to it appear after
		// notifyDataSetChanged.
		this.items = records;
	}
}
