/*
 * Share panel. show opens a dialog with a three-column grid of channels. A click on an enabled
 * channel closes the dialog and shares the provider's content through ShareUtil on that channel.
 * The direct methods call shareTo with a fixed channel and show no dialog.
 */
package com.elnoren.share;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elnoren.share.adapter.ShareAdapter;
import com.elnoren.share.model.ShareInfo;
import com.elnoren.share.model.ShareItem;
import com.elnoren.share.util.ShareUtil;

/**
 * 分享面板: 选一个渠道, 用 provider 给出的内容经 ShareUtil 分享.
 */
public class ShareHelper implements AdapterView.OnItemClickListener {
	private final Context context;
	private final ShareBeanProvider provider;
	private AlertDialog dialog;

	public ShareHelper(Context context, ShareBeanProvider provider) {
		this.context = context;
		this.provider = provider;
	}

	public void show() {
		GridView grid = new GridView(context);
		grid.setNumColumns(3);
		grid.setAdapter(new ShareAdapter(context));
		grid.setOnItemClickListener(this);
		dialog = new AlertDialog.Builder(context).setView(grid).show();
	}

	public void share() {
		show();
	}

	public void shareToAll() {
		show();
	}

	public void shareToSinaWeibo() {
		shareTo(1);
	}

	public void shareToTwitter() {
		shareTo(2);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShareItem item = (ShareItem) parent.getItemAtPosition(position);
		// A disabled item, such as a WeChat entry when the app is missing, does nothing and the
		// dialog stays open.
		if (item.isEnabled()) {
			// dialog is set by show, which must run before any click arrives.
			dialog.dismiss();
			shareTo(item.getId());
		}
	}

	void shareTo(int channel) {
		ShareInfo info = provider.getShareBean();
		// If the provider returns null, nothing is shared and no error is shown.
		if (info != null) {
			// The channel is written into the content so ShareUtil can pick the matching sharer.
			info.setChannel(channel);
			ShareUtil.share(context, info);
		}
	}
}
