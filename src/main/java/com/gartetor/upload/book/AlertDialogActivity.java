/*
 * Shows a dialog with the msg extra that cannot be cancelled, so it waits for OK or Cancel. Either
 * button calls answer, which sends the id extra and the boolean choice back to DownloadService
 * through startService and then finishes this activity.
 */
package com.gartetor.upload.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.download.service.DownloadService;

/**
 * 下载前的流量提示(extras id, msg): 回答交给下载服务, 继续或取消.
 */
public class AlertDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setMessage(getIntent().getStringExtra("msg"))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						answer(true);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						answer(false);
					}
				})
				.setCancelable(false)
				.show();
	}

	void answer(boolean confirm) {
		// The id from the launching intent is passed back unchanged, with the choice under the
		// confirm extra.
		startService(new Intent(this, DownloadService.class).putExtra("id", getIntent().getStringExtra("id")).putExtra("confirm", confirm));
		finish();
	}
}
