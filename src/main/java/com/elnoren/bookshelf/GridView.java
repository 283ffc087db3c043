/*
 * Grid that stores the positions that should not be dragged and can place a header view just
 * before itself in its parent.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 书架网格: 上方带一个头部(最近阅读), 记录不可拖动的位置(添加书).
 */
public class GridView extends android.widget.GridView {

	private int[] undragablePositions = new int[0];

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeaderView(android.view.View header) {
		// The parent must be a ViewGroup that already holds this grid. The header is inserted at
		// the grid's index, so it becomes the sibling just before the grid rather than a child of
		// it.
		ViewGroup parent = (ViewGroup) getParent();
		parent.addView(header, parent.indexOfChild(this));
	}

	public void setUndragablePositions(int[] positions) {
		undragablePositions = positions;
	}
}
