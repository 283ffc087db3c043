/*
 * Handles taps in the message list. Messages of supported types are opened through the fragment's
 * syncer, other types get a toast, and the list adapter is then refreshed.
 */
package com.gartetor.messagecenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * 消息列表项点击监听器
 *
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final MessageListFragment fragment;
	
	MenuItemClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items that are not a MessageProfile are ignored.
		if (MessageProfile.class.isInstance(parent.getItemAtPosition(position))) {
			MessageProfile message = (MessageProfile) parent.getItemAtPosition(position);
			// A tap whose message id equals the stored pageCount is skipped. The id is stored
			// before dispatch and reset to 0 in both branches below.
			if (message.getId() != fragment.pageCount) {
				fragment.pageCount = message.getId();
				int typeId = message.getTypeId();
				// Type ids 1 through 8 are opened. Any other value, e.g. 9, falls to the default
				// branch and only shows the toast with that id.
				switch (typeId) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					fragment.onLoadStart();
					fragment.syncer.openMessage(message);
					fragment.pageCount = 0;
					break;
				default:
					fragment.pageCount = 0;
					String info = "亲，此类信息(TYPE_ID = " + typeId + ")暂且无法打开";
					Toast.makeText(fragment.getActivity(), info, Toast.LENGTH_SHORT).show();
					break;
				}
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}

}
