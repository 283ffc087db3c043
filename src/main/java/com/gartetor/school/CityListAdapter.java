/*
 * Fills a sectioned city list whose rows are NamedInfo entries and whose section heads are letter
 * strings, reusing recycled views when the list passes one in. The head rendered at section 0, row
 * 0 or 1, is painted white and kept in a field. Because of that, setHeadTitle and
 * setHeadIconVisible change only that head, and they do nothing until getHeadView has rendered it.
 * The showHead flag is read only when that head is rendered, so setShowHead takes effect on the
 * next render.
 */
package com.gartetor.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gartetor.R;
import com.gartetor.document.NamedInfo;
import com.gartetor.school.document.CityInfo;
import com.gartetor.util.StringUtils;
import com.gartetor.widget.CityHeadView;
import com.gartetor.widget.CityItemView;
import com.gartetor.widget.section.IndexPath;
import com.gartetor.widget.section.Section;
import com.gartetor.widget.section.SectionHead;
import com.gartetor.widget.section.SectionItem;
import com.gartetor.widget.section.SectionListAdapter;

import java.util.List;

public class CityListAdapter extends SectionListAdapter<NamedInfo, String> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read only in getHeadView, when the top head is rendered.
	 */
	private boolean showHead = true; // 是否显示头部的定位提示
	/**
	 * Holds the most recently rendered top head and stays null until one has been rendered.
	 */
	private CityHeadView headView = null;

	public CityListAdapter(List<Section<NamedInfo, String>> dataList,
			Context context) {
		super(dataList);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getItemView(IndexPath indexPath, SectionItem item, View view) {
		CityItemView itemView = (CityItemView) view;
		if (view == null) {
			// 第一次显示，新建view
			itemView = new CityItemView(context, indexPath);
		}

		// 清理数据
		itemView.setTag(null);

		// The tag is cleared first and then set to this row's data, or to null when getItemData
		// returns nothing, so a recycled view never keeps the data of the row it showed before.
		NamedInfo cityInfo = getItemData(indexPath);
		if (cityInfo != null) {
			// Only CityInfo entries show the icon; other NamedInfo kinds hide it with GONE, so it
			// takes no space.
			if (cityInfo instanceof CityInfo) {
				itemView.iconView.setVisibility(View.VISIBLE);
			} else {
				itemView.iconView.setVisibility(View.GONE);
			}
			itemView.nameView.setText(cityInfo.getName());
		}
		// 设置数据
		itemView.setTag(cityInfo);
		return itemView;
	}
	
	/**
	 * 设置头部title
	 */
	public void setHeadTitle(String title, boolean white) {
		if (headView != null) {
			if (!StringUtils.isBlank(title)) {
				headView.setTitle(title);
			}
			// true paints the head white; false restores the grey that ordinary heads use.
			if (white == true) {
				headView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
			} else {
				headView.setBackgroundColor(context.getResources().getColor(R.color.bg_efeff4));
			}
		}
	}
	/**
	 * 设置头部左侧的location的icon是否显示
	 * @param visible true:显示，false不显示
	 */
	public void setHeadIconVisible(boolean visible) {
		if (headView != null) {
			headView.getIcon().setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}

	@Override
	public View getHeadView(IndexPath indexPath, SectionHead head,
			View view) {
		CityHeadView headView = (CityHeadView) view;
		if (view == null) {
			headView = new CityHeadView(context, indexPath,
					R.layout.item_city_head);
		}
		headView.setIndexPath(indexPath);
		// Grey is set on every call because a recycled view may earlier have been the white top
		// head.
		headView.setBackgroundColor(context.getResources().getColor(R.color.bg_efeff4));
		// Example: a head at section 0, row 1 becomes the cached white head, while a head at
		// section 2, row 0 stays grey.
		if (indexPath.getSection() == 0 && indexPath.getRow() <= 1) {
			this.headView = headView;
			headView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
			setHeadIconVisible(showHead);
		}
		// 设置数据
		String letter = getHeadData(indexPath);
		headView.setTitle(letter);
		return headView;
	}

	@Override
	public SectionItem createItem(IndexPath indexPath, NamedInfo t) {
		SectionItem item = new SectionItem();
		item.title = t.getName();
		return item;
	}

	@Override
	public SectionHead createHead(IndexPath indexPath, String head) {
		SectionHead mhead = new SectionHead();
		mhead.title = head;
		return mhead;
	}
	
	
	public void setShowHead(boolean showHead) {
		this.showHead = showHead;
	}

}
