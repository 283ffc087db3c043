/*
 * Collects the title, author, source and summary for one local book or audio file, then starts its
 * upload. The file and its prefilled fields come from intent extras: the book type uses "title",
 * "autor" and "path", and audio uses a serialized AudioInfo. Submitting builds an UploadFileInfo
 * and hands it to the bound BookUploadClient together with UploadFileDao. It then opens the detail
 * screen for a result with code 65281. When that screen returns OK, its uploadFinished flag is
 * copied and this screen finishes, passing the same flag on as its own RESULT_OK result.
 */
package com.gartetor.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.imports.AudioInfo;
import com.elnoren.core.BaseActivity;
import com.elnoren.upload.cache.UploadFileDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.ApiUrls;
import com.gartetor.upload.book.BookUploadClient;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;
import com.belvoro.R;

public class FileUploadFormActivity extends BaseActivity implements OnClickListener {

	private ImageView backButton;
	private Button startUploadButton;
	private Button cancelButton;

	private TextView titleText = null;
	private EditText titleEdit;
	private EditText authorEdit;
	private EditText summaryEdit;
	private EditText sourceEdit;

	private LinearLayout nameLayout;
	private LinearLayout authorLayout;
	private LinearLayout sourceLayout;
	private LinearLayout summaryLayout;

	private String filePath;
	private String fileId;
	private BookUploadClient uploader;
	private boolean uploadFinished;
	private Context context = this;
	private GestureRelativeLayout gestureLayout;
	private GestureDetector gestureDetector;
	private TextView nameLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_upload_info);
		initViews();
		fillFromIntent();

		// The client is bound here and unbound in onDestroy; submitUpload returns early when it is
		// null.
		uploader = new BookUploadClient();
		uploader.bind(context);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btnBack);
		cancelButton = (Button) findViewById(R.id.btnCance);
		startUploadButton = (Button) findViewById(R.id.btnStartUpload);
		titleText = (TextView) findViewById(R.id.title);
		// The title defaults to book upload; fillFromIntent changes it for the audio type.
		titleText.setText(R.string.book_upload);

		nameLabel = (TextView) findViewById(R.id.tvName);
		titleEdit = (EditText) findViewById(R.id.editFileTitle);
		authorEdit = (EditText) findViewById(R.id.editAutor);
		summaryEdit = (EditText) findViewById(R.id.editSummary);
		sourceEdit = (EditText) findViewById(R.id.editSource);

		nameLayout = (LinearLayout) findViewById(R.id.llName);
		authorLayout = (LinearLayout) findViewById(R.id.llAutor);
		sourceLayout = (LinearLayout) findViewById(R.id.llSource);
		summaryLayout = (LinearLayout) findViewById(R.id.llSummary);

		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		startUploadButton.setOnClickListener(this);

		gestureLayout = (GestureRelativeLayout) findViewById(R.id.libContentConter);
		gestureDetector = new GestureDetector(this, new FinishFormActivityTask(this, this));
		gestureLayout.setGestureDetector(gestureDetector);
	}

	private void fillFromIntent() {
		// A missing extra defaults to TYPE_BOOK, and any other type is handled as audio.
		int uploadType = getIntent().getIntExtra("type", UploadFileInfo.TYPE_BOOK);
		if (uploadType == UploadFileInfo.TYPE_BOOK) {
			String title = getIntent().getStringExtra("title");
			String autor = getIntent().getStringExtra("autor");
			titleEdit.setText(title);
			authorEdit.setText(autor);
			filePath = getIntent().getStringExtra("path");
		} else {
			titleText.setText(R.string.audio_upload);

			nameLabel.setText(R.string.filename);
			AudioInfo info = (AudioInfo) getIntent().getSerializableExtra("audio");
			// Without an AudioInfo extra, the fields stay blank and filePath stays unset; a null
			// title or artist leaves only that field blank.
			if (info != null) {
				if (info.getTitle() != null) {
					titleEdit.setText(info.getTitle());
				}
				if (info.getArtist() != null) {
					authorEdit.setText(info.getArtist());
				}
				filePath = info.getPath();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnBack:
			finish();
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
			break;

		// Cancel and back both go through the overridden finish, which returns the current
		// uploadFinished flag.
		case R.id.btnCance:
			finish();
			break;

		case R.id.btnStartUpload:
			if (!HttpUtils.isNetworkAvailable(context)) {
				ToastUtils.showById(context, R.string.no_network);
				return;
			}
			submitUpload();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 65281 is the code submitUpload uses to open the detail screen; when no data intent comes
		// back, the previous flag is kept.
		if (requestCode == 65281 && resultCode == RESULT_OK) {
			if (data != null) {
				uploadFinished = data.getBooleanExtra("uploadFinished", false);
			}
			finish();
		}
	}

	@Override
	public void finish() {

		// Every close sets RESULT_OK with the uploadFinished extra, so the caller always gets a
		// result, which is false unless the detail screen reported a deletion.
		Intent intent = new Intent();
		intent.putExtra("uploadFinished", uploadFinished);
		setResult(RESULT_OK, intent);
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void submitUpload() {
		int uploadType = getIntent().getIntExtra("type", UploadFileInfo.TYPE_BOOK);
		// A title made only of spaces counts as empty, but the stored title keeps its spaces,
		// because only a trimmed copy is checked.
		if (titleEdit.getText().toString().trim().equals("")) {
			if (uploadType == UploadFileInfo.TYPE_BOOK) {
				ToastUtils.showById(context, R.string.please_input_book_title);
			} else {
				ToastUtils.showById(context, R.string.please_input_audio_title);
			}
			return;
		} else {
			String title = titleEdit.getText().toString();
			String autor = authorEdit.getText().toString();
			String source = sourceEdit.getText().toString();
			String summary = summaryEdit.getText().toString();
			if (uploader == null) {
				return;
			}
			UploadFileInfo info = new UploadFileInfo();
			info.setUploadUrl(ApiUrls.customUploadUrl);

			info.setTitle(title);
			info.setAuthor(autor);
			info.setSummary(summary);
			info.setSource(source);
			info.setType(uploadType);

			info.setFilePath(filePath);

			// the upload id is derived from the file path
			fileId = String.valueOf(Math.abs(filePath.hashCode()));
			// Math.abs of String.hashCode gives a decimal id. For example, the path "/a" hashes to
			// 47*31+97 = 1554 and becomes "1554", and the same path always gives the same id.
			info.setId(fileId);

			UploadFileDao manager = UploadFileDao.getInstance(context);
			// The upload is handed to the client before the detail screen opens, and that screen
			// queries UploadFileDao by type when it is created.
			uploader.startUpload(manager, info, null);

			Intent intent = new Intent(context, FileUploadDetailActivity.class);
			intent.putExtra("type", uploadType);
			((Activity) context).startActivityForResult(intent, 65281);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			return;
		}

	}

	@Override
	protected void onDestroy() {
		uploader.unbind();
		super.onDestroy();
	}
}
