/*
 * Lists RSS categories in rows built from a layout chosen by the caller, which must contain the
 * name and abstract TextViews. displayMode picks how a row is bound: mode 5 fills the name and
 * abstract, while modes 3 and 4 hide the abstract and colour the row at highlightPosition light
 * blue. The list is held by reference, so clearCatas and addCata change the caller's list.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetor.document.RssCataInfo;
import com.belvoro.R;

import java.util.List;

public class RssCataAdapter extends BaseAdapter {
	
	private List<RssCataInfo> cataList;
	private int itemLayoutRes;
	private Context context;
	
	// 5 shows name and abstract; 3 and 4 show the name only, with the highlighted row coloured
	private int displayMode = 5;
	/**
	 * -1 matches no row index, so by default no row is highlighted.
	 */
	private int highlightPosition = -1;

	public RssCataAdapter(Context context, List<RssCataInfo> cataList, int itemLayoutRes) {
		super();
		this.context = context;
		this.cataList = cataList;
		this.itemLayoutRes = itemLayoutRes;
	}
	
	public void clearCatas() {
		this.cataList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * This does not call notifyDataSetChanged, so the new category appears only at the next
	 * refresh.
	 */
	public void addCata(RssCataInfo cataInfo) {
		this.cataList.add(cataInfo);
	}

	@Override
	public int getCount() {
		return cataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getCataInfo(position);
	}
	
	public RssCataInfo getCataInfo(int position) {
		return cataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CataItemHolder holder;
		if(convertView == null) {
			holder = new CataItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(itemLayoutRes, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.tvRssCataItemName);
			holder.abstractView = (TextView)convertView.findViewById(R.id.tvRssCataItemAbstract);
			convertView.setTag(holder);
		} else {
			holder = (CataItemHolder)convertView.getTag();
		}
		
		RssCataInfo cataInfo = cataList.get(position);
		
		// For any mode other than 3, 4 or 5, the row keeps whatever text and visibility its
		// recycled view already had.
		if(displayMode == 5) {
			holder.nameView.setText(cataInfo.getName());
			holder.abstractView.setText(cataInfo.getIconUrl());
		} else if(displayMode == 3
				|| displayMode == 4) {
			holder.nameView.setText(cataInfo.getName());
			holder.abstractView.setVisibility(View.GONE);
			if(position == highlightPosition) {
				holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
			} else {
				// The background is reset explicitly because a recycled view would otherwise keep
				// the highlight from an earlier position.
				holder.nameView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
		return convertView;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	/**
	 * The new mode applies to rows bound after the change; call notifyDataSetChanged to rebind the
	 * rows already visible.
	 */
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
	
}
