/*
 * Adapter base for FancyCoverFlow: getView wraps whatever getCoverView returns in a
 * CoverFlowItemLayout, so the gallery can set its saturation. A recycled wrapper is reused
 * together with its single child.
 */
package com.gartetor.coverFlow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * Adapter of a {@link FancyCoverFlow}: each cover is wrapped in a {@link CoverFlowItemLayout}.
 */
public abstract class ListAdapterBase extends BaseAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoverFlowItemLayout item;
		View coverView = null;
		if (convertView != null) {
			item = (CoverFlowItemLayout) convertView;
			coverView = item.getChildAt(0);
			// The old cover is detached from the recycled wrapper before getCoverView may hand it
			// back, since a view can have only one parent.
			item.removeAllViews();
		} else {
			item = new CoverFlowItemLayout(parent.getContext());
		}
		coverView = getCoverView(position, coverView, parent);
		item.addView(coverView);
		ViewGroup.LayoutParams lp = coverView.getLayoutParams();
		if (lp != null) {
			// The wrapper takes the cover's width and height as Gallery.LayoutParams, the layout
			// type a Gallery child uses.
			item.setLayoutParams(new Gallery.LayoutParams(lp.width, lp.height));
		}
		return item;
	}

	public abstract View getCoverView(int position, View convertView, ViewGroup parent);
}
