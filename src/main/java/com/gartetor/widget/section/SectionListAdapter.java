/*
 * Flattens the sections into two parallel lists: paths holds each row's section and row index, and
 * rows holds the object createHead or createItem made for it. Every count, item, type and view
 * call rebuilds these lists only after notifyDataSetChanged clears the built flag. Edits to the
 * sections list therefore show only after that call. getView chooses a head or an item by whether
 * the path's row is -1.
 */
package com.gartetor.widget.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows sections as one list: each section's head, then its items.
 */
public abstract class SectionListAdapter<T, H> extends BaseAdapter {

	private static final int TYPE_HEAD = 0;
	private static final int TYPE_ITEM = 1;

	private final List<Section<T, H>> sections;
	private final ArrayList<IndexPath> paths = new ArrayList<IndexPath>();
	private final ArrayList<Object> rows = new ArrayList<Object>();
	private boolean built = false;

	public SectionListAdapter(List<Section<T, H>> sections) {
		this.sections = sections;
	}

	public abstract View getItemView(IndexPath indexPath, SectionItem item, View view);

	public abstract View getHeadView(IndexPath indexPath, SectionHead head, View view);

	public abstract SectionItem createItem(IndexPath indexPath, T t);

	public abstract SectionHead createHead(IndexPath indexPath, H head);

	/**
	 * For example, sections with 2 and 0 items give the paths (0,-1), (0,0), (0,1), (1,-1). That
	 * is 4 rows; an empty section still gets its head row.
	 */
	private void buildRows() {
		if (built) {
			return;
		}
		paths.clear();
		rows.clear();
		for (int s = 0; s < sections.size(); s++) {
			Section<T, H> section = sections.get(s);
			IndexPath headPath = new IndexPath(s, -1);
			paths.add(headPath);
			rows.add(createHead(headPath, section.getHead()));
			List<T> items = section.getItems();
			for (int r = 0; r < items.size(); r++) {
				IndexPath itemPath = new IndexPath(s, r);
				paths.add(itemPath);
				rows.add(createItem(itemPath, items.get(r)));
			}
		}
		built = true;
	}

	@Override
	public void notifyDataSetChanged() {
		built = false;
		super.notifyDataSetChanged();
	}

	public T getItemData(IndexPath indexPath) {
		return sections.get(indexPath.getSection()).getItems().get(indexPath.getRow());
	}

	public H getHeadData(IndexPath indexPath) {
		return sections.get(indexPath.getSection()).getHead();
	}

	@Override
	public int getCount() {
		buildRows();
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		buildRows();
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		buildRows();
		// Two view types let the list recycle head views only into heads and item views only into
		// items.
		return paths.get(position).getRow() < 0 ? TYPE_HEAD : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		buildRows();
		IndexPath indexPath = paths.get(position);
		if (indexPath.getRow() < 0) {
			return getHeadView(indexPath, (SectionHead) rows.get(position), convertView);
		}
		return getItemView(indexPath, (SectionItem) rows.get(position), convertView);
	}
}
