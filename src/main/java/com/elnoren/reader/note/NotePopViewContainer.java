/*
 * FrameLayout layer that holds the note text-box views, which NoteTextItem places by translation.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 放批注文字框的层.
 */
public class NotePopViewContainer extends FrameLayout {

	public NotePopViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
