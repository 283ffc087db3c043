/*
 * Lists the uploads of one type held in UploadFileDao and handles cancel, retry and delete
 * requests through the UploadEventAdapter callbacks it registers with the list adapter. A
 * BookUploadClient is bound in onCreate and unbound in onDestroy, and a cancel goes through that
 * client before the stored row is removed. Row listeners are kept in an UploadEventDispatcher,
 * which is cancelled on pause and refreshed on resume. When the store holds no more uploads of
 * this type, the screen closes with RESULT_OK and an "uploadFinished" flag that tells whether an
 * item was deleted.
 */
package com.gartetor.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.upload.cache.UploadFileDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.upload.book.BookUploadClient;
import com.gartetor.widget.GestureRelativeLayout;
import com.belvoro.R;

import java.util.List;

public class FileUploadDetailActivity extends BaseActivity implements OnClickListener, UploadEventAdapter {

	private ImageView backButton;
	private ListView listView;

	private TextView titleText = null;
	private TextView emptyText;
	private TextView tipsText;
	private ImageView itemImage;

	private UploadFileDao uploadManager;
	private List<UploadFileInfo> uploadFiles;
	private UploadItemAdapter adapter;
	private GestureRelativeLayout gestureLayout;
	private GestureDetector gestureDetector;

	private BookUploadClient bookUploader;

	private View noContentView;

	/**
	 * Holds the listeners added through addListener; onPause cancels them all and onResume
	 * refreshes them all.
	 */
	private UploadEventDispatcher broadcastHelper = new UploadEventDispatcher(this);

	/**
	 * Set to true only in requestDelete; finishWithResult sends it back to the caller.
	 */
	private boolean uploadFinished;
	private Context context = this;
	private int uploadType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_upload_detail);
		initViews();
		// Reads the key "type", which both the list screen and the form use when they open this
		// screen.
		uploadType = getIntent().getIntExtra("type", UploadFileInfo.TYPE_BOOK);
		if (uploadType == UploadFileInfo.TYPE_BOOK) {
			titleText.setText(R.string.upload_detail);
		} else {
			titleText.setText(R.string.upload_audio_detail);
		}
		uploadFinished = false;
		bookUploader = new BookUploadClient();
		bookUploader.bind(context);

		uploadManager = UploadFileDao.getInstance(context);
		uploadFiles = uploadManager.queryByType(uploadType);
		adapter = new UploadItemAdapter(context);
		adapter.setEventAdapter(this);
		adapter.setItems(uploadFiles);
		listView.setAdapter(adapter);
		// The empty view is set only here. Later removals do not show it, because each callback
		// finishes the screen once the store has no uploads of this type.
		if (uploadFiles.size() == 0) {
			noContentView.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btnBack);

		titleText = (TextView) findViewById(R.id.title);

		emptyText = (TextView) findViewById(R.id.tvText);
		emptyText.setText(R.string.no_uploading);
		tipsText = (TextView) findViewById(R.id.tvTips);
		tipsText.setText("");

		itemImage = (ImageView) findViewById(R.id.iv_item);
		itemImage.setVisibility(View.INVISIBLE);

		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lvUpload);

		noContentView = findViewById(R.id.view_no_content);
		gestureLayout = (GestureRelativeLayout) findViewById(R.id.libContentConter);
		gestureDetector = new GestureDetector(this, new FinishDetailActivityTask(this, this));
		gestureLayout.setGestureDetector(gestureDetector);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnBack:
			finishWithResult();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		// The result code is always RESULT_OK, so the caller tells the outcomes apart by the
		// boolean extra.
		intent.putExtra("uploadFinished", uploadFinished);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		bookUploader.unbind();
		super.onDestroy();
	}

	@Override
	public void requestCancel(UploadFileInfo item) {
		// Cancels the transfer through the client first, then deletes the stored row with the same
		// id, and closes the screen if no uploads of this type remain.
		bookUploader.cancelUpload(item.getId());
		uploadManager.deleteByUid(item.getId());
		if (uploadManager.queryByType(uploadType).size() == 0) {
			finishWithResult();
		}
	}

	@Override
	public void requestRetry(UploadFileInfo item) {
		// Retry only removes the row from this screen's list and redraws it; the store is still
		// checked, so the screen stays open while stored uploads of this type remain.
		uploadFiles.remove(item);
		adapter.notifyDataSetChanged();

		if (uploadManager.queryByType(uploadType).size() == 0) {
			finishWithResult();
		}
	}

	@Override
	public void requestDelete(UploadFileInfo item) {
		uploadFiles.remove(item);
		adapter.notifyDataSetChanged();
		// Records that an item was removed, so the caller receives uploadFinished as true.
		uploadFinished = true;

		if (uploadManager.queryByType(uploadType).size() == 0) {
			finishWithResult();
		}
	}

	@Override
	public void addListener(UploadViewCallback listener) {
		broadcastHelper.addListener(listener);
	}

	@Override
	public void removeListener(UploadViewCallback listener) {
		broadcastHelper.removeListener(listener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		broadcastHelper.cancelAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		broadcastHelper.refreshAll();
	}

}
