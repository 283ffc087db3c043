/*
 * View holding PDG note state: the current pen color, the current zoom factor, and a Handler tied
 * to the thread that creates the view.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * PDG书的批注层: 当前笔色、缩放比与链接的消息处理.
 */
public class NoteView extends View {

	/**
	 * Opaque blue in ARGB.
	 */
	public int currentColor = 0xff0000ff;
	private float zoomCurValue = 1f;
	/**
	 * new Handler() binds to the creating thread's looper, which is the UI thread for inflated
	 * views.
	 */
	private final Handler noteHandler = new Handler();

	public NoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmZoomCurValue(float zoom) {
		this.zoomCurValue = zoom;
	}

	public Handler getmNoteHandler() {
		return noteHandler;
	}
}
