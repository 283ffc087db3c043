/*
 * View that holds the current page's note shapes and text boxes, plus pools of reusable NoteItem
 * and NoteTextItem objects. Each item's remove takes it out of items or textItems and pushes it
 * back on its pool, and clearNotes relies on this. onDraw paints only the shapes; text boxes are
 * TextViews in a separate pop-up layer. Callers set the stored page width and height.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.Stack;

/**
 * 当前页的批注: 画出的各项与可复用的项池; 页宽高为批注时的页面大小.
 */
public class NoteContainer extends View {

	/**
	 * Refilled by fillItemPool with ten fresh items; removed items are pushed back here for reuse.
	 */
	public Stack<NoteItem> itemPool = new Stack<NoteItem>();
	public Stack<NoteTextItem> textItemPool = new Stack<NoteTextItem>();
	public LinkedList<NoteItem> items = new LinkedList<NoteItem>();
	public LinkedList<NoteTextItem> textItems = new LinkedList<NoteTextItem>();
	public int currentPageType;
	public int currentPageNum;
	private int pageWidth;
	private int pageHeight;

	public NoteContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void fillItemPool() {
		for (int i = 0; i < 10; i++) {
			itemPool.push(new NoteItem());
		}
	}

	public void fillTextItemPool() {
		for (int i = 0; i < 5; i++) {
			textItemPool.push(new NoteTextItem());
		}
	}

	public void clearNotes() {
		while (!items.isEmpty()) {
			// Each remove takes the item out of the list, so the loop ends; calling getLast each
			// time avoids changing the list while iterating over it.
			items.getLast().remove();
		}
		while (!textItems.isEmpty()) {
			textItems.getLast().remove();
		}
		// Text-box removal does not invalidate this view, so this call covers both loops.
		invalidate();
	}

	public void setmPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}

	public int getmPageWidth() {
		return pageWidth;
	}

	public void setmPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}

	public int getmPageHeight() {
		return pageHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (NoteItem item : items) {
			item.draw(canvas);
		}
	}
}
