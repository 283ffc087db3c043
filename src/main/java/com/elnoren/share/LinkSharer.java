/*
 * Copies the share text to the clipboard, labeled with the title, and confirms with a short toast.
 */
package com.elnoren.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.elnoren.share.model.ShareInfo;

/** 复制链接 */
public class LinkSharer implements Sharer {

	public void share(Context context, ShareInfo info) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// For title "Book" and a link as text, the clip is labeled "Book" and pastes the link.
		clipboard.setPrimaryClip(ClipData.newPlainText(info.getTitle(), info.getText()));
		Toast.makeText(context, R.string.link_copied, Toast.LENGTH_SHORT).show();
	}
}
