/*
 * Shows a success or failure toast from the returned result code, then finishes at once.
 */
package com.gartetor.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.belvoro.R;

/**
 * 微信分享后回到本应用: 按微信带回的结果码提示, 然后关闭.
 */
public class WXEntryActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to -1, which counts as failure; only 0 means success.
		int code = getIntent().getIntExtra("_wxapi_baseresp_errcode", -1);
		Toast.makeText(this, code == 0 ? R.string.share_success : R.string.share_failed, Toast.LENGTH_SHORT).show();
		finish();
	}
}
