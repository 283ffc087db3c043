/*
 * Scans a folder tree on a background thread for book files, judged by Book.getBookType, or, for
 * TYPE_AUDIO, for common audio extensions, showing each folder in statusText as it is scanned.
 * When the scan ends, the main thread either reports that nothing was found and re-enables
 * scanButton, or puts scanType and the list of paths into the subclass's intent, starts it and
 * dismisses the popup. scanThread works as a token: clearing or replacing it cancels a running
 * scan and discards its result.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.bookshelf.R;
import com.elnoren.document.Book;
import com.elnoren.upload.entity.UploadFileInfo;

import java.io.File;
import java.util.ArrayList;

/** 在目录里找要导入的书或音频, 找到后打开结果页 */
public abstract class ImportHandler extends ImportPopupWindow {

	private static final String[] audioExt = { ".mp3", ".wma", ".wav", ".aac", ".amr", ".m4a", ".ogg" };

	protected Context context;
	private final int type;
	/**
	 * Volatile because the scan thread reads it while the main thread clears or replaces it.
	 */
	private volatile Thread scanThread;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImportHandler(Context context, String path, int type) {
		super(context, path);
		this.context = context;
		this.type = type;
	}

	protected abstract Intent createIntent();

	protected abstract void startIntent(Context context, Intent intent);

	@Override
	protected void startScan() {
		// Filled only by the scan thread and read on the main thread once the posted Runnable
		// runs, after the scan has finished.
		final ArrayList<String> files = new ArrayList<String>();
		scanThread = new Thread() {
			@Override
			public void run() {
				final Thread thread = this;
				scan(new File(path), files, thread);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Results are delivered only if this thread is still the current scan, so
						// a release or a newer scan drops them.
						if (scanThread == thread) {
							finishScan(files);
						}
					}
				});
			}
		};
		scanThread.start();
	}

	private void scan(final File dir, ArrayList<String> files, Thread thread) {
		File[] children = dir.listFiles();
		// listFiles gives null for unreadable folders, which are skipped.
		if (children == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				statusText.setText(dir.getAbsolutePath());
			}
		});
		for (File file : children) {
			// Checked for every entry, so a cancellation also stops deep recursion quickly.
			if (scanThread != thread) {
				return;
			}
			if (file.isDirectory()) {
				scan(file, files, thread);
			} else if (matches(file.getName())) {
				files.add(file.getAbsolutePath());
			}
		}
	}

	private boolean matches(String name) {
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return false;
		}
		String ext = name.substring(dot);
		// Book files match when getBookType accepts the extension including its dot. Audio
		// matching ignores case, so "SONG.MP3" matches ".mp3".
		if (type != UploadFileInfo.TYPE_AUDIO) {
			return Book.getBookType(ext) >= 0;
		}
		for (String audio : audioExt) {
			if (audio.equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}

	private void finishScan(ArrayList<String> files) {
		// Cleared first, so the scan counts as finished whichever branch follows.
		scanThread = null;
		if (files.isEmpty()) {
			statusText.setText(R.string.scan_cannot_find_book);
			scanButton.setEnabled(true);
			return;
		}
		Intent intent = createIntent();
		intent.putExtra("scanType", type);
		intent.putStringArrayListExtra("files", files);
		startIntent(context, intent);
		dismiss();
	}

	@Override
	public void release() {
		scanThread = null;
	}
}
