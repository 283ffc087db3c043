/*
 * Applies the results of message-list loads to a MessageListFragment. A what of 1 carries a list
 * of MessageProfile: the list is first upserted into the fragment's dataSource. When isLoading is
 * set, the list replaces the shown messages; otherwise it is appended. Pull-to-load stays enabled
 * only while getTotalCount says more remain, and otherwise the handler falls back to
 * loadCachedMessages. A what of 2 ends both pull gestures and shows obj as a toast.
 */
package com.gartetor.messagecenter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.List;

/**
 * 消息列表处理器
 *
 */
class MessageListHandler extends Handler {
	
	final MessageListFragment fragment;
	
	MessageListHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		FragmentActivity activity = fragment.getActivity();
		// A detached fragment has no activity, so the message is dropped without touching views or
		// the data source.
		if (activity == null) {
			return;
		}
		
		switch (msg.what) {
		case 1:
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			fragment.listView.setPullRefreshEnable(true);
			@SuppressWarnings("unchecked")
			List<MessageProfile> messages = (List<MessageProfile>) msg.obj;
			if (messages != null && !messages.isEmpty()) {
				for (MessageProfile message : messages) {
					// 更新
					if (fragment.dataSource.getProfile(message.getId(), message.getUid()) != null) {
						fragment.dataSource.updateProfile(message);
					}
					// 插入
					else {
						fragment.dataSource.insertProfile(message);
					}
				}
			}
			// 下拉刷新
			if (fragment.isLoading) { 
				fragment.saveRefreshTime(System.currentTimeMillis());
				fragment.isLoading = false;
				if (messages != null && !messages.isEmpty()) {
					// 还有更多消息未加载
					if (messages.size() < messages.get(0).getTotalCount()) {
						fragment.messages.clear();
						fragment.messages.addAll(messages);
						fragment.adapter.notifyDataSetChanged();
						fragment.listView.setPullLoadEnable(true);
					} else {
						fragment.listView.setPullLoadEnable(false);
						fragment.loadCachedMessages();
					}
				}
			}
			// 上拉载入更多
			else { 
				if (messages != null && !messages.isEmpty()) {
					int size = fragment.messages.size();
					// Counts shown plus new items, for example 20 shown and 20 new gives 40, below
					// a total of 50, so they are appended.
					int totalCount = messages.size() + size;
					// An empty shown list also falls through to the cached messages.
					if (fragment.messages.size() > 0
							&& fragment.messages.get(0).getTotalCount() > totalCount) {
						fragment.messages.addAll(messages);
						fragment.adapter.notifyDataSetChanged();
						fragment.listView.setPullLoadEnable(true);
					} else {
						fragment.listView.setPullLoadEnable(false);
						fragment.loadCachedMessages();
					}
				} else {
					// 没有新消息，停止上拉载入
					fragment.listView.setPullLoadEnable(false);
					fragment.loadCachedMessages();
				}
			}
			break;
		case 2:
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			fragment.listView.setPullRefreshEnable(true);
			// Clears the refresh flag so the next success is handled like a load-more.
			fragment.isLoading = false;
			if (msg.obj != null) {
				Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
}
