package com.gartetor.widget;

import android.view.View;

import java.util.ArrayList;

/**
 * Supplies the item views of a {@link ScrollPager} and tells it when its data changes.
 */
public abstract class PageAdapter {

	private final ArrayList<DataObserver> observers = new ArrayList<DataObserver>();

	public abstract int getDisplayCount();

	public abstract int getLastIndex();

	public abstract void moveItem(int position, int pagePosition);

	public abstract View getItemView(int position, View convertView, boolean usePool);

	public abstract void releaseItemView(int position, View convertView);

	public abstract boolean isEditable();

	public int getCount() {
		return getDisplayCount();
	}

	// the item at the last index (the "add" tile) stays in place
	public int getDraggableCount() {
		return getLastIndex();
	}

	public View getView(int position, View convertView, boolean usePool) {
		return getItemView(position, convertView, usePool);
	}

	public void recycleView(int position, View convertView) {
		releaseItemView(position, convertView);
	}

	public void registerDataObserver(DataObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregisterDataObserver(DataObserver observer) {
		observers.remove(observer);
	}

	/** The items changed: the pager lays out all its pages again. */
	public void release() {
		for (int i = observers.size() - 1; i >= 0; i--) {
			observers.get(i).onChanged();
		}
	}

	/** The items look different: the pager binds the current page again. */
	public void refresh() {
		for (int i = observers.size() - 1; i >= 0; i--) {
			observers.get(i).onInvalidated();
		}
	}
}
