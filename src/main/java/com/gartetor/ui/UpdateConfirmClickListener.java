package com.gartetor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.document.Global;

class UpdateConfirmClickListener implements
		DialogInterface.OnClickListener {
	final AppUpdateChecker owner;

	UpdateConfirmClickListener(AppUpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Global.downloadUrl)));
	}
}
