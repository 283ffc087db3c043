/*
 * Import handler that opens the scan result screen for a result with a fixed request code. The
 * context given to startIntent must be an Activity, or the cast there throws ClassCastException.
 */
package com.gartetor.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.bookshelf.imports.ImportHandler;

public class ScanImportAction extends ImportHandler{

	public ScanImportAction(Context context, String path, int type) {
		super(context, path, type);
	}

	@Override
	protected Intent createIntent() {
		return new Intent(context, UplaodScanResultActivity.class);
	}
	
	@Override
	protected void startIntent(Context context, Intent intent) {
		((Activity) context).startActivityForResult(intent,65281);
	}
}
