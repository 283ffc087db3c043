/*
 * Feeds RSS collections into a list of rows, each showing a collection's author and a checkbox.
 * Rows are recycled through a SelectableItemHolder kept as the view tag, and each holder gets a
 * reference to this adapter. On every bind the checkbox state is recomputed, and a new
 * CheckBoxClickListener carrying the row's current position replaces the earlier one. This means a
 * recycled row never reports a stale position. selectionListener is set through
 * setSelectionListener and is package-visible.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gartetor.document.RssCollectionsInfo;
import com.belvoro.R;

import java.util.List;

//离线设置的adapter
public class SelectableCollectionAdapter extends BaseAdapter {
	public SelectableCollectionAdapter(Context context, List<RssCollectionsInfo> collections) {
		this.context = context;
		this.collections = collections;
		inflater = LayoutInflater.from(this.context);
	}

	private Context context;
	private LayoutInflater inflater;
	List<RssCollectionsInfo> collections;
	
	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	SelectionListener selectionListener;

	@Override
	public int getCount() {
		return collections == null ? 0 : collections.size();
	}

	@Override
	public Object getItem(int position) {
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RssCollectionsInfo item = collections.get(position);
		SelectableItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_setting_list_item, null);
			holder = new SelectableItemHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_downsetting_selectedName);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_downSetting_selectedName);
			convertView.setTag(holder);
		} else {
			holder = (SelectableItemHolder) convertView.getTag();
		}
		holder.nameView.setText(item.getAuthor());
		
		// A row is checked only when getItemCount() returns exactly 1; both branches set the box,
		// because a recycled row keeps its last state.
		if(item.getItemCount() == 1){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		
		CheckBoxClickListener listener = new CheckBoxClickListener(this, position);
		holder.checkBox.setOnClickListener(listener);
		
		return convertView;
	}
		
}
