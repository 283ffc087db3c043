/*
 * Shows the user's scan history in a list and lets them open or select entries. onCreate builds
 * the views, adapter and handler and a ScannedRecordTable for the current username, then starts a
 * background load thread. Loads, cover requests and deletions share the records list and report
 * back through ScannedRecordsHandler. A long press puts the adapter into selection mode, which
 * swaps the title-bar buttons and makes taps toggle selection instead of opening the record; back
 * leaves selection mode before it closes the screen.
 */
package com.gartetor.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.cache.ScannedRecordTable;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.main.CoverService;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.util.Logger;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScannedRecordsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static final String TAG = ScannedRecordsActivity.class
			.getSimpleName();
	private TextView titleView;
	private ImageView doneButton;
	private Button leftButton;
	private Button rightButton;
	TextView countView;
	RelativeLayout countLayout;
	ListView listView;
	View waitView;
	View emptyView;
	RelativeLayout hintLayout;
	private GestureDetector gestureDetector;
	/**
	 * Backing list shared with recordsAdapter. Each map is expected to hold a SearchResultInfo
	 * under the key resultInfo, which item clicks and fetchCovers read.
	 */
	ArrayList<Map<String, Object>> records;
	ScannedRecordsAdapter recordsAdapter;
	ScannedRecordTable scanManager;
	private ScannedRecordsLoadThread loadTask;
	ScannedRecordsHandler handler;
	int selectedPosition;
	int page = 1;
	int totalPages = 1;
	View loadingMoreView;
	View footerView;

	/**
	 * Created during field initialisation with this activity, then handed to the adapter in
	 * onCreate.
	 */
	OnIndexChangedListener coverListener = new ScannedRecordsDeleteListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scanned_records);

		initViews();
		records = new ArrayList<Map<String, Object>>();
		// The handler must exist before the first load starts and before fetchCovers obtains
		// messages from it.
		handler = new ScannedRecordsHandler(this);
		recordsAdapter = new ScannedRecordsAdapter(this, records,
				R.layout.scanned_records_list_item);
		recordsAdapter.setListener(coverListener);
		listView.setAdapter(recordsAdapter);
		// The table instance is chosen by application context and the stored username.
		scanManager = ScannedRecordTable.getInstance(getApplicationContext(),
				UserPrefs.getUsername(this));
		listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        doneButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

		loadRecords(false);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("扫描历史");
        doneButton = (ImageView) findViewById(R.id.btnDone);
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setText("完成");
        rightButton = (Button) findViewById(R.id.btnRight2);
        rightButton.setText("删除");
		listView = (ListView) findViewById(R.id.lvContent);
		waitView = findViewById(R.id.pbWait);
		countView = (TextView) findViewById(R.id.tvCount);
		countLayout = (RelativeLayout) findViewById(R.id.rlCount);
		countLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	/**
	 * Starts loading the records, cancelling a load that is still running
	 */
	protected void loadRecords(boolean showProgressView) {
		// Only one load is tracked: the previous thread is flagged as cancelled rather than
		// stopped, and the new thread replaces it as loadTask.
		if (loadTask != null) {
			loadTask.setCancelled(true);
		}

		loadTask = new ScannedRecordsLoadThread(this, showProgressView);
		loadTask.start();
	}

	/**
	 * Add covers indexes to request
	 * 
	 * @param maps
	 */
	void fetchCovers(List<Map<String, Object>> maps) {
		// A null list does nothing. Each map must carry a non-null resultInfo, or getSsnum fails.
		if (maps == null) {
			return;
		}
		for (Map<String, Object> map : maps) {
			SearchResultInfo resultInfo = (SearchResultInfo) map
					.get("resultInfo");
			String ssnum = resultInfo.getSsnum();

			// Each record gets its own fresh what=1 message from this activity's handler, which is
			// passed to the cover service along with the ssnum.
			Message msg = handler.obtainMessage(1);

			// When no cover service context is set, the message is obtained but never sent.
			if (CoverService.context != null) {
				((CoverService) CoverService.context)
						.requestCover(ssnum, msg);
			}
		}
	}

	final void showEmptyView() {
		// Fills the shared no-content view with the scan-specific image and texts before making it
		// visible.
		View view = findViewById(R.id.view_no_content);
		ImageView ivItem = (ImageView) view.findViewById(R.id.iv_item);
		ivItem.setImageResource(R.drawable.iv_no_scan);
		TextView tvText = (TextView) view.findViewById(R.id.tvText);
		tvText.setText(R.string.no_scan_history);
		TextView tvTips = (TextView) view.findViewById(R.id.tvTips);
		tvTips.setText(R.string.no_scan_tips);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past records.size() are ignored, so list rows beyond the data do
		// nothing.
		if (position < records.size()) {
            if (this.recordsAdapter.getSelectionMode()) {
                this.recordsAdapter.toggleSelection(position);
            } else {
                SearchResultInfo searchResultInfo = (SearchResultInfo) records
                        .get(position).get("resultInfo");
                Intent intent = new Intent(this, CaptureISBNLoading.class);
                // Middle dots and hyphens are stripped before the ISBN is passed on; for example,
                // 978-7-5·1 becomes 978751.
                intent.putExtra("CaptureIsbn", searchResultInfo.getIsbn().replaceAll("·", "").replaceAll("-", ""));
                startActivity(intent);
            }
		}
	}

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // A long press always enters selection mode and selects the pressed row. Returning true
        // consumes the event, so a normal click does not also fire.
        this.setEditMode(true);
        this.recordsAdapter.toggleSelection(position);
        return true;
    }

    @Override
    public void onClick(View v) {
        Logger.log(TAG, "v.getId():" + v.getId());
        int id = v.getId();
        if (id == R.id.btnLeft) {
            this.setEditMode(false);
        } else if (id == R.id.btnDone) {
            // Calls the base back handling directly, skipping this class's onBackPressed, so the
            // screen closes without the selection-mode check.
            super.onBackPressed();
        } else if (id == R.id.btnRight2) {
            this.deleteSelected();
        }
    }

    private void deleteSelected() {

		this.recordsAdapter.clearSelected();
	}

	void deleteRecord(int position) {
		// Each call starts a separate lookup thread bound to the given row position.
		ScannedRecordLookupThread t = new ScannedRecordLookupThread(this, position);
		t.start();
	}

    /**
     * @param editMode
     *            The editMode to set.
     */
    final void setEditMode(boolean editMode) {
        // In edit mode the 完成 and 删除 buttons show and the done icon hides; outside edit mode it is
        // the reverse. notifyDataSetChanged redraws the rows for the new mode.
        this.leftButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        this.rightButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        this.doneButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        this.recordsAdapter.setSelectionMode(editMode);
        this.recordsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, and closes the screen only when selection mode is off.
        if (this.recordsAdapter.getSelectionMode()) {
            this.setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }
}
