/*
 * Shows one book's upload as a title, a size text, a progress bar and a cancel button. Each
 * callback for the book checks its id, stores the numbers in fields and posts a numbered message
 * to an UploadViewHandler, which applies them to the widgets. The view joins its event adapter's
 * listener list while it is attached to a window. UploadItemAdapter sets the view's book and its
 * registration with the upload manager.
 */
package com.gartetor.upload;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.download.AppSettings;
import com.elnoren.upload.UploadManager;
import com.elnoren.upload.entity.UploadFileInfo;
import com.belvoro.R;

import java.text.DecimalFormat;

/**
 * 显示单本图书的上传进度状态界面
 */
public class UploadView extends LinearLayout implements View.OnClickListener,
		AppSettings, UploadViewCallback {

	private Context context;
	/**
	 * Current book. The id-checked callbacks read it, so it must be set before they arrive.
	 */
	UploadFileInfo book;
	TextView titleView;
	Button cancelButton;
	/**
	 * Percentage computed by the progress callbacks, for the handler to apply to the bar.
	 */
	int progress = 0;
	UploadEventAdapter eventAdapter;
	protected final String tag = UploadView.class.getSimpleName();
	TextView sizeView;
	ProgressBar progressBar;
    private long totalSize;
    /**
     * Text such as 1.50K/2.00M, built in onProgress for the handler to show.
     */
    String progressText;
	/**
	 * Clears only the book and the progress; the widgets keep their text until showBook and new
	 * events update them.
	 */
	public void reset() {
		book = null;
		progress = 0;
	}

	private static final DecimalFormat oneDecimalFormat = new DecimalFormat(
			"#.#");
	private static final DecimalFormat twoDecimalFormat = new DecimalFormat(
			"#,##0.00");


	String formatSize(int size) {
		String[] units = { "B", "K", "M", "G", "T" };
		float remainSize = size;
		int i = 0;
		// Divides by 1024 until the value is under 1024 or the last unit is reached. For example,
		// 1536 becomes 1.5 with i = 1, formatted as 1.50K, while 500 stays 500.00B.
		for (; i < units.length - 1; i++, remainSize /= 1024) {
			if (remainSize < 1024) {
				break;
			}
		}
		return twoDecimalFormat.format(remainSize) + units[i];
	}

	public UploadView(Context context) {
		this(context, null);
	}

	public UploadView(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The widgets are looked up once here, so the inflated layout must contain these ids. The
		// cancel button sends its clicks to onClick.
		titleView = (TextView) findViewById(R.id.tvUploadtitle);
		sizeView = (TextView) findViewById(R.id.tvLoadSize);
		progressBar = (ProgressBar) findViewById(R.id.uploadProgressBar);
		cancelButton = (Button) findViewById(R.id.btnCanceUpload);
		cancelButton.setOnClickListener(this);
	}

	public void setBook(UploadFileInfo book) {
		this.book = book;
	}

	public void showBook(UploadFileInfo newBook) {
		titleView.setText(newBook.getTitle());
	}

	public UploadFileInfo getBook() {
		return book;
	}

	public void onClick(View v) {
		// Only clicks on the cancel button are handled here; clicks on other views do nothing.
		if (v.getId() == R.id.btnCanceUpload) {
			eventAdapter.requestCancel(book);
		}
	}

	public void setEventAdapter(UploadEventAdapter eventAdapter) {
		this.eventAdapter = eventAdapter;
	}

	/**
	 * The handler is created with the view, so it runs its messages on the looper of the thread
	 * that built the view.
	 */
	Handler handler = new UploadViewHandler(this);
	
	@Override
	public boolean onLoadProgress(String fileId, Context context, long downloaded,
			long totalBytes) {
		totalSize = totalBytes;
		// Multiplying before dividing means 512 of 2048 bytes gives 51200 / 2048 = 25. A zero
		// total gives 0 instead of a division by zero.
		progress = totalSize == 0 ? 0 : (int) ((float) (100 * downloaded) / totalSize);
		handler.sendEmptyMessage(8);
		return false;
	}
	
	@Override
	public void onProgress(String bookId, long transferedBytes,
			long totalBytes, long speed) {
		// Events for any other book are ignored, which matters when rows are recycled.
		if (bookId.equals(book.getId())) {
			totalSize = totalBytes;
			progress = totalSize == 0 ? 0 : (int) ((float) (100 * transferedBytes) / totalSize);
			progressText = formatProgress((int) transferedBytes, (int) totalSize);
			handler.sendEmptyMessage(1);
		}
	}
	
	protected String formatProgress(int transferedBytes, int totalBytes) {
		StringBuilder progressText = new StringBuilder();
		progressText.append(formatSize(transferedBytes)).append("/").append(formatSize(totalBytes));
		return progressText.toString();
	}

	@Override
	public void onPrepare(String bookId) {
		if (bookId.equals(book.getId())) {
			handler.sendEmptyMessage(5);
		}
	}
	
	@Override
	public void onCompleted(String bookId) {
		if (bookId.equals(book.getId())) {
			handler.sendEmptyMessage(2);
			// Queued messages 1, 3 and 4 are dropped after 2 is posted, so a progress message
			// already queued by onProgress is not handled after completion.
			handler.removeMessages(1);
			handler.removeMessages(3);
			handler.removeMessages(4);

		}
	}

	@Override
	public void onError(String bookId, Throwable ex) {
		if (bookId.equals(book.getId())) {
			handler.sendEmptyMessage(7);
		}
		
	}

	@Override
	public void onWaiting(String bookId) {
		if(bookId.equals(book.getId())){
			handler.sendEmptyMessage(6);
		}
	}

	@Override
	public void cancelUpload() {
		// The null check covers a view that was reset or never bound.
		if (book!=null) {
			UploadManager.removeListener(book.getId(), this);
		}
	}

	@Override
	public void refresh() {
	}
	protected ViewGroup getProcessContainer() {
		return this;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// eventAdapter must be set before attach for the view to join the adapter's list;
		// UploadItemAdapter sets it on every bind.
		if (eventAdapter != null) {
			eventAdapter.addListener(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Leaving the list when detached, to match joining it when attached, keeps screen-wide
		// calls from reaching a view that is off screen.
		if (eventAdapter != null) {
			eventAdapter.removeListener(this);
		}
	}

	@Override
	public void onStart(String fileId) {
		// Unlike the other callbacks, onStart does not compare the id with the current book.
		handler.sendEmptyMessage(0);
	}
}
