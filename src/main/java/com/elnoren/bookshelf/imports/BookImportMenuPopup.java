/*
 * Focusable, full-width popup with five import buttons. Each click first dismisses the popup. The
 * store and ISBN buttons then go to the host delegate, Wi-Fi sending starts WifiSendActivity, and
 * either upload button asks the delegate to open file upload with an uploadType extra.
 */
package com.elnoren.bookshelf.imports;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnoren.bookshelf.BookShelfManager;
import com.elnoren.bookshelf.R;
import com.elnoren.bookshelf.wifi.WifiSendActivity;
import com.elnoren.upload.entity.UploadFileInfo;

/**
 * 书架的"添加书"菜单: 去书城、扫描ISBN、Wi-Fi传书或上传图书/音频.
 */
public class BookImportMenuPopup extends PopupWindow implements View.OnClickListener {

	private final Activity activity;

	public BookImportMenuPopup(Activity activity) {
		// The final true makes the popup focusable, so it receives key events such as back.
		super(activity.getLayoutInflater().inflate(R.layout.book_import_menu, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		getContentView().findViewById(R.id.btnBookStore).setOnClickListener(this);
		getContentView().findViewById(R.id.btnScanIsbn).setOnClickListener(this);
		getContentView().findViewById(R.id.btnWifiSend).setOnClickListener(this);
		getContentView().findViewById(R.id.btnUploadBook).setOnClickListener(this);
		getContentView().findViewById(R.id.btnUploadAudio).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btnBookStore) {
			BookShelfManager.getInstance().getAccountInfoProvider().openBookStore(activity);
		} else if (v.getId() == R.id.btnWifiSend) {
			activity.startActivity(new Intent(activity, WifiSendActivity.class));
		} else if (v.getId() == R.id.btnScanIsbn) {
			BookShelfManager.getInstance().getAccountInfoProvider().startIsbnCapture(activity);
		} else {
			int type = v.getId() == R.id.btnUploadBook ? UploadFileInfo.TYPE_BOOK : UploadFileInfo.TYPE_AUDIO;
			BookShelfManager.getInstance().getAccountInfoProvider().openFileUpload(activity,
					new Intent().putExtra("uploadType", type));
		}
	}
}
