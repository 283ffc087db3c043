/*
 * One note text box. init creates a TextView with the text, adds it to the pop-up layer with the
 * box's width and a wrapped height, and records its page position. applyZoom moves it to that
 * position times zoom plus the pan offset. remove takes the view out of the layer and returns the
 * item to the container's pool.
 */
package com.elnoren.reader.note;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.w3c.dom.Element;

/**
 * 一个批注文字框, 放在文字层上批注处.
 */
public class NoteTextItem {

	public Element element;
	public Element pageElement;
	public String text;
	public TextView textView;
	public boolean valid;
	public float x;
	public float y;
	private NoteContainer container;
	private NotePopViewContainer popContainer;

	public void init(float sx, float sy, float ex, float ey, float zoom, String text, NoteContainer container,
			NotePopViewContainer popContainer, NoteView noteView) {
		this.x = sx;
		this.y = sy;
		this.text = text;
		this.container = container;
		this.popContainer = popContainer;
		this.textView = new TextView(container.getContext());
		textView.setText(text);
		// Width is ex - sx truncated to int; a box from 40 to 240 is 200 pixels wide.
		popContainer.addView(textView, new FrameLayout.LayoutParams((int) (ex - sx), FrameLayout.LayoutParams.WRAP_CONTENT));
		this.valid = true;
	}

	public void applyZoom(float zoom, float dx, float dy) {
		// For x 100 at zoom 1.5 with dx 20, the view moves to 170.
		textView.setTranslationX(x * zoom + dx);
		textView.setTranslationY(y * zoom + dy);
	}

	public void remove() {
		valid = false;
		popContainer.removeView(textView);
		container.textItems.remove(this);
		// A pooled item keeps its old TextView until init replaces it.
		container.textItemPool.push(this);
	}
}
