/*
 * Callbacks a page mode uses to pass long-press gestures and current-page note drawing to the note
 * layer, and to report a finished note save.
 */
package com.elnoren.reader.cache;

import android.view.MotionEvent;

/**
 * 翻页模式把长按和当前页的绘制交给批注.
 */
public interface NoteListener {

	void onLongPress(MotionEvent e);

	void onLongPressMove(MotionEvent e);

	void onLongPressUp(MotionEvent e);

	void drawCurPageNote(BookPageInfo page);

	void onSaveNoteComplete(boolean saved, int what);
}
