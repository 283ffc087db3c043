/*
 * Lays out every item of an adapter in one horizontal row, rebuilding all children whenever the
 * adapter reports a change.
 */
package com.elnoren.bookshelf.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 横排显示适配器的全部项(最近阅读).
 */
public class RecentViewGroup extends LinearLayout {

	private BaseAdapter adapter;

	public RecentViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				fill();
			}
		});
		fill();
	}

	private void fill() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convert view means each refill asks the adapter for fresh item views.
			addView(adapter.getView(i, null, this));
		}
	}
}
