/*
 * Fragment base that connects an ExpandableListView found in the subclass's view to an adapter, an
 * empty view, and optional progress and list containers. The adapter and empty text may be set
 * before the view exists; onViewCreated applies them. onDestroyView drops every view reference, so
 * later setters only store their values. The group and child callbacks do nothing here, and
 * subclasses can override them.
 */
package com.gartetor.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * A fragment showing an {@link ExpandableListView}, like ListFragment does for a list.
 * The subclass's view holds the list as {@code @android:id/list} and may hold an empty view,
 * a progress container and a list container under the ids below.
 */
public class ExpandableListFragment extends Fragment implements ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnChildClickListener {

	static final int INTERNAL_EMPTY_ID = 0x00ff0001;
	static final int INTERNAL_PROGRESS_CONTAINER_ID = 0x00ff0002;
	static final int INTERNAL_LIST_CONTAINER_ID = 0x00ff0003;

	private ExpandableListAdapter adapter;
	private ExpandableListView listView;
	private View emptyView;
	private View progressContainer;
	private View listContainer;
	private CharSequence emptyText;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The view must contain android.R.id.list, since the calls below use listView without a
		// null check.
		listView = (ExpandableListView) view.findViewById(android.R.id.list);
		emptyView = view.findViewById(INTERNAL_EMPTY_ID);
		progressContainer = view.findViewById(INTERNAL_PROGRESS_CONTAINER_ID);
		listContainer = view.findViewById(INTERNAL_LIST_CONTAINER_ID);
		if (emptyView != null) {
			listView.setEmptyView(emptyView);
		}
		// Applies any text that was set before the view existed.
		if (emptyText != null) {
			setEmptyText(emptyText);
		}
		listView.setOnGroupExpandListener(this);
		listView.setOnGroupCollapseListener(this);
		listView.setOnChildClickListener(this);
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroyView() {
		listView = null;
		emptyView = null;
		progressContainer = null;
		listContainer = null;
		super.onDestroyView();
	}

	public void setListAdapter(ExpandableListAdapter adapter) {
		this.adapter = adapter;
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	public ExpandableListView getListView() {
		return listView;
	}

	public void setEmptyText(CharSequence text) {
		emptyText = text;
		// Only a TextView empty view shows the text; otherwise the text is just kept.
		if (emptyView instanceof TextView) {
			((TextView) emptyView).setText(text);
		}
	}

	/** Shows the list, or the progress container while it loads. */
	public void setListShown(boolean shown) {
		// Either container may be absent, in which case its half of the toggle is skipped.
		if (progressContainer != null) {
			progressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
		}
		if (listContainer != null) {
			listContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// Returning false reports the click as unhandled.
		return false;
	}
}
