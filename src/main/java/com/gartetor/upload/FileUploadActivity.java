/*
 * Shows the upload history for books or audio, chosen by the "uploadType" intent extra, and lets
 * the user open an import popup or go to the in-progress list. onCreate wires the views, the paged
 * list and its footer, starts and registers UploadService, then fetches page 1 of history through
 * an UploadTask whose URL is built from uploadType and page. Scrolling to the end of the list
 * fetches further pages, and reloadRecords starts again from page 1. Both paths cancel an
 * unfinished task before starting a new one. A receiver for ACTION_UPLOAD_CHANGED lives from
 * onCreate to onDestroy.
 */
package com.gartetor.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.imports.ImportPopupWindow;
import com.elnoren.core.BaseActivity2;
import com.elnoren.core.CoreApplication;
import com.elnoren.upload.cache.UploadFileDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.upload.service.UploadService;
import com.gartetor.ApiUrls;
import com.gartetor.logic.UploadTask;
import com.gartetor.upload.book.UploadActions;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

public class FileUploadActivity extends BaseActivity2 implements OnClickListener, OnScrollListener {

	private Button noContentUploadButton;
	private Button uploadButton;
	
	View contentView;
	View noContentView;
	View progressView;
	View topView;

	private TextView tipText;
	private TextView titleText = null;
	private ImageView backButton = null;

	private Animation fadeInAnimation;
	Animation fadeOutAnimation;

	ListView recordList;
	private GestureRelativeLayout gestureLayout;
	private GestureDetector gestureDetector;
	private UploadTask loadTask;

	UploadRecordAdapter uploadAdapter;
	LinearLayout uploadingLayout;

	List<UploadFileInfo> uploadRecords;
	List<UploadFileInfo> selectedRecords;

	UploadFileDao uploadManager;

	private final int requestCode = 0;

	private UploadReloadReceiver uploadReceiver;

	private Context context = this;

	private View footerView;
	public LayoutInflater layoutInflater;
	RelativeLayout moreWaitLayout;

	/**
	 * page is the 1-based history page put into the URL; loadNextPage advances it and
	 * reloadRecords resets it to 1.
	 */
	int page = 1;
	int offset = 0;
	int pageSize = 10;
	boolean loading = false;
	/**
	 * onScroll asks for another page only while hasMore is true and loading is false, so no paging
	 * happens until hasMore is set true.
	 */
	boolean hasMore = false;

	int pendingCount;

	int uploadType;

	ImportPopupWindow uploadPopup;

	@SuppressLint("HandlerLeak")
	Handler handler = new UploadProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_upload);
		
		// initViews must run before initList and loadRecords: it reads uploadType from the intent,
		// which both of them use, and it finds recordList and uploadingLayout, which initList
		// uses.
		initViews();
		initList();
		// The service is started and registered with the application before any history is
		// requested.
		startService(new Intent(this, UploadService.class));
		CoreApplication application = (CoreApplication) getApplication();
		application.registerService(UploadService.class.getName());
		initAnimations();
		loadRecords(false);

		// The receiver is registered here and unregistered in onDestroy, which keeps the two calls
		// paired over the activity's life.
		uploadReceiver = new UploadReloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(UploadActions.ACTION_UPLOAD_CHANGED);
		registerReceiver(uploadReceiver, filter);
	}

	private void initViews() {
		contentView = findViewById(R.id.llcontent);
		contentView.setVisibility(View.GONE);
		
		topView = findViewById(R.id.topView);
		
		progressView = findViewById(R.id.pbContentWait);

		noContentView = findViewById(R.id.view_no_content);
		noContentView.setVisibility(View.GONE);

		recordList = (ListView) findViewById(R.id.lvUploadRecords);

		backButton = (ImageView) findViewById(R.id.btnBack);
		tipText = (TextView) findViewById(R.id.tvTip);

		uploadButton = (Button) findViewById(R.id.btn_Upload);
		uploadingLayout = (LinearLayout) findViewById(R.id.btnUploading);
		noContentUploadButton = (Button) findViewById(R.id.btnNocontentUpload);
		noContentUploadButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title);
		// A missing extra defaults to TYPE_BOOK, and any other type is shown with the audio title
		// and tip.
		uploadType = getIntent().getIntExtra("uploadType", UploadFileInfo.TYPE_BOOK);
		if (uploadType == UploadFileInfo.TYPE_BOOK) {
			titleText.setText(R.string.book_upload);
			tipText.setText(R.string.upload_book_tip);
		} else {
			titleText.setText(R.string.audio_upload);
			tipText.setText(R.string.upload_audio_tip);
		}
		backButton.setOnClickListener(this);
		noContentUploadButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		uploadingLayout.setOnClickListener(this);
		gestureLayout = (GestureRelativeLayout) findViewById(R.id.libContentConter);
		gestureDetector = new GestureDetector(this, new FinishUploadActivityTask(this, this));
		gestureLayout.setGestureDetector(gestureDetector);
	}

	private void initList() {
		
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated with no parent and added before setAdapter, which ListView
		// footers need on older platform versions; its wait spinner starts hidden.
		footerView = layoutInflater.inflate(R.layout.listview_footer_more, null);
		moreWaitLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);
		moreWaitLayout.setVisibility(View.GONE);
		recordList.addFooterView(footerView);
		recordList.setFooterDividersEnabled(false);
		
		uploadRecords = new ArrayList<UploadFileInfo>();
		selectedRecords = new ArrayList<UploadFileInfo>();
		uploadAdapter = new UploadRecordAdapter(this, context, uploadRecords);
		recordList.setAdapter(uploadAdapter);
		recordList.setOnScrollListener(this);
		uploadManager = UploadFileDao.getInstance(context);
		// The in-progress button is hidden when the local store holds no uploads of this type;
		// onResume checks this again each time the screen returns.
		List<UploadFileInfo> items = uploadManager.queryByType(uploadType);
		if (items.size() == 0) {
			uploadingLayout.setVisibility(View.GONE);
		}
	}

	private void initAnimations() {
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_fade_in);
		fadeInAnimation.setAnimationListener(new ShowAnimationListener(this));
		fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_fade_out);
		fadeOutAnimation.setAnimationListener(new HideAnimationListener(this));
	}

	private void loadRecords(boolean more) {
		// An earlier fetch that has not finished is cancelled first, so the new request replaces
		// it instead of running beside it.
		if (loadTask != null && !loadTask.isFinished()) {
			loadTask.cancel(true);
		}
		loadTask = new UploadTask(new UploadLoadTask(this, more));

		// The URL template is filled with uploadType first and page second, so for page 2 those
		// two values go into its slots in that order.
		loadTask.execute(String.format(ApiUrls.uploadHistoryUrl, uploadType, page));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnBack:
			finish();
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
			break;

		// Both upload buttons behave the same: when offline they show a toast and stop, otherwise
		// they fade in topView and open a ScanImportAction rooted at external storage for the
		// current uploadType.
		case R.id.btnNocontentUpload: {
			if (!HttpUtils.isNetworkAvailable(context)) {
				ToastUtils.showById(context, R.string.no_network);
				return;
			}
			topView.setVisibility(View.VISIBLE);
			topView.startAnimation(fadeInAnimation);
			uploadPopup = new ScanImportAction(context, Environment.getExternalStorageDirectory()
					.getAbsolutePath(), uploadType);
			uploadPopup.setOnDismissListener(new PopupDismissListener(this));
			// The dismiss listener is attached before the popup is shown, so closing the popup
			// reaches PopupDismissListener.
			uploadPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
			break;

		case R.id.btn_Upload: {
			if (!HttpUtils.isNetworkAvailable(context)) {
				ToastUtils.showById(context, R.string.no_network);
				return;
			}
			topView.setVisibility(View.VISIBLE);
			topView.startAnimation(fadeInAnimation);
			uploadPopup = new ScanImportAction(context, Environment.getExternalStorageDirectory()
					.getAbsolutePath(), uploadType);
			uploadPopup.setOnDismissListener(new PopupDismissListener(this));
			uploadPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
			break;

		case R.id.btnUploading: {
			Intent intent = new Intent(context, FileUploadDetailActivity.class);
			// The detail screen reads the extra key "type", not "uploadType", so the type is
			// passed under that key.
			intent.putExtra("type", uploadType);
			context.startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public void finish() {
		// Releases the popup and cancels an unfinished fetch before closing, so every exit that
		// goes through finish does this cleanup.
		if (uploadPopup != null) {
			uploadPopup.release();
		}
		if (loadTask != null && !loadTask.isFinished()) {
			loadTask.cancel(true);
		}
		super.finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// load the next page once the list is scrolled to its end
		if (totalItemCount == (firstVisibleItem + visibleItemCount) && totalItemCount > 2) {
			// totalItemCount includes the footer. With 10 records plus the footer, a first visible
			// index of 3 and 8 visible rows give 11 == 11, so the next page is requested; the > 2
			// check keeps a nearly empty list from paging.
			if (hasMore && !loading && HttpUtils.isNetworkAvailable(context)) {
				loadNextPage();
			}
		}
	}

	private void loadNextPage() {
		// page is raised before the fetch so that the URL asks for the following page.
		page++;
		loadRecords(true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	protected void onResume() {
		// Queries the local store again on each resume, so the in-progress button shows or hides
		// after uploads are added or removed on other screens.
		List<UploadFileInfo> items = uploadManager.queryByType(uploadType);
		if (items.size() == 0) {
			uploadingLayout.setVisibility(View.GONE);
		} else {
			uploadingLayout.setVisibility(View.VISIBLE);
		}
		super.onResume();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 65281 with RESULT_OK triggers a full reload; any other result is
		// ignored.
		if (requestCode == 65281 && resultCode == RESULT_OK) {
			reloadRecords();
		}
	}
	
	final void reloadRecords() {
		if (loadTask != null && !loadTask.isFinished()) {
			loadTask.cancel(true);
		}
		// The refresh task is created before page is reset, but the URL is formatted after the
		// reset, so the request is always for page 1.
		loadTask = new UploadTask(new UploadRefreshTask(this));

		page = 1;
		
		loadTask.execute(String.format(ApiUrls.uploadHistoryUrl, uploadType, page));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}

}
