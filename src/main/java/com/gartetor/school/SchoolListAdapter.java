/*
 * Backs the school selection list with a list of NamedInfo entries, inflating one row layout per
 * item and reusing recycled rows through a tagged SchoolItemHolder. The click listener reads the
 * same list through getInfos, so its positions line up with the rows.
 */
package com.gartetor.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.document.NamedInfo;
import com.gartetor.school.document.AreaInfo;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter {
	private final String tag = SchoolListAdapter.class.getSimpleName();
	private Context context;
	private LayoutInflater inflater;
	private List<NamedInfo> infos;
	private int itemLayoutRes;
	private int selectedPosition = -1;

	public SchoolListAdapter(Context context, List<NamedInfo> infos) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.infos = infos;
		itemLayoutRes = R.layout.select_school_list_item;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so a row can be identified by its position only.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SchoolItemHolder holder;
		// A fresh row is inflated only when none is recycled; its views are found once and kept in
		// the holder, which is set as the view's tag.
		if (convertView == null) {
			holder = new SchoolItemHolder(this);
			convertView = inflater.inflate(itemLayoutRes, parent, false);
			holder.schoolName = (TextView) convertView.findViewById(R.id.school_name);
			holder.arrow = (ImageView) convertView.findViewById(R.id.ivRightArray);
			convertView.setTag(holder);
		} else {
			holder = (SchoolItemHolder) convertView.getTag();
		}
		NamedInfo info = infos.get(position);
		// When the entry or its name is null, the text is left as it is, so a recycled row keeps
		// the previous name.
		if (info != null && info.getName() != null) {
			holder.schoolName.setText(info.getName());
		}
		// The arrow shows for area entries only and is hidden for all others.
		if (info instanceof AreaInfo) {
			holder.arrow.setVisibility(View.VISIBLE);
		} else {
			holder.arrow.setVisibility(View.GONE);
		}
		return convertView;
	}

	public List<NamedInfo> getInfos() {
		return infos;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
