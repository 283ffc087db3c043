package com.gartetor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gartetor.school.UserPrefs;
import com.belvoro.R;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<String> {

	private Context context;

	private static final int itemLayout = R.layout.item_menu;

	public MenuAdapter(Context context, List<String> list) {
		super(context, itemLayout, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayout, null);
			holder = new MenuItemHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tvItemName);
			holder.msgCountView = (TextView) convertView.findViewById(R.id.tvMsgCount);
			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}

		String item = getItem(position);
		holder.nameView.setText(item);
		holder.msgCountView.setVisibility(View.GONE);
		holder.msgCountView.setText("");
		if (context.getString(R.string.setting_my_favorites).equals(item)) {
			Drawable d = context.getResources().getDrawable(R.drawable.icon_my_favorite);
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		} else if (context.getString(R.string.setting_scan_history).equals(item)) {
			Drawable d = context.getResources().getDrawable(R.drawable.icon_scan_history);
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		} else if (context.getString(R.string.setting_study_process).equals(item)) {
			Drawable d = context.getResources().getDrawable(R.drawable.icon_learning_journey);
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		} else if (context.getString(R.string.setting_borrow_info).equals(item)) {
			Drawable d = context.getResources().getDrawable(R.drawable.icon_borrow_info);
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		} else if (context.getString(R.string.setting_message_center).equals(item)) {
			Drawable d = context.getResources().getDrawable(R.drawable.icon_msg_center);
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
			int count = UserPrefs.getUnreadMessageCount(context);
			count = count > 99 ? 99 : count;
			if (count > 0) {
				holder.msgCountView.setText(count + "");
				holder.msgCountView.setVisibility(View.VISIBLE);
			}
		} else if (context.getString(R.string.setting_feedback).equals(item)) {
			Drawable d = context.getResources().getDrawable(R.drawable.icon_feedback);
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
			int unreadCount = UserPrefs.getFeedbackUnreadCount(context);
			unreadCount = unreadCount > 99 ? 99 : unreadCount;
			if (unreadCount > 0) {
				holder.msgCountView.setText(unreadCount + "");
				holder.msgCountView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
}
