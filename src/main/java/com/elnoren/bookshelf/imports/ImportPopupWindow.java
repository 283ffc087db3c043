/*
 * Shows a full-width popup with the path to scan and a status line. Tapping "scan" disables its
 * button and hands off to the subclass's startScan, and any other click closes the popup. reset
 * stops work through release and restores the path text and the button. The constructor already
 * calls reset, so release must cope with running before the subclass's own fields are assigned.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.bookshelf.R;

/** 导入弹窗: 显示要扫描的目录和扫描进度, "扫描"开始, "取消"关闭. */
public abstract class ImportPopupWindow extends PopupWindow implements View.OnClickListener {

	protected final TextView statusText;
	protected final View scanButton;
	protected final String path;

	public ImportPopupWindow(Context context, String path) {
		super(LayoutInflater.from(context).inflate(R.layout.import_popup, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.path = path;
		statusText = (TextView) getContentView().findViewById(R.id.tvScanStatus);
		scanButton = getContentView().findViewById(R.id.btnStartScan);
		scanButton.setOnClickListener(this);
		getContentView().findViewById(R.id.btnCancelScan).setOnClickListener(this);
		reset();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnStartScan) {
			// Disabled first so a second tap cannot start another scan; only reset turns it back
			// on.
			scanButton.setEnabled(false);
			startScan();
		} else {
			dismiss();
		}
	}

	protected abstract void startScan();

	/** 停止扫描 */
	public abstract void release();

	/** 停止扫描, 回到扫描前的样子 */
	public void reset() {
		release();
		statusText.setText(path);
		scanButton.setEnabled(true);
	}
}
