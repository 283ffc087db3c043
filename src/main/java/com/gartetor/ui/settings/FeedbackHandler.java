/*
 * Applies results of feedback work to FeedbackActivity on this handler's thread. The activity is
 * held weakly, so messages that arrive after it has been collected are dropped. Load results
 * replace the message list, send updates refresh the adapter, and what=5 scrolls the list.
 */
package com.gartetor.ui.settings;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gartetor.document.FeedbackMessage;

import java.lang.ref.WeakReference;
import java.util.List;

class FeedbackHandler extends Handler {

	private WeakReference<FeedbackActivity> activityRef;

	FeedbackHandler(FeedbackActivity activity) {
		this.activityRef = new WeakReference<FeedbackActivity>(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		FeedbackActivity activity = activityRef.get();
		if (activity != null) {
			switch (msg.what) {
				// 加载完成
				case 1:
					synchronized (this) {
						// pageNumber counts every completed load, including empty ones; the
						// loading indicator is hidden only from the second load onward.
						activity.pageNumber++;
						if (activity.pageNumber > 1) {
							activity.showLoading(false);
						}

						List<FeedbackMessage> records = (List<FeedbackMessage>) msg.obj;

						if (records == null || records.isEmpty()) {
							return;
						}

						activity.messages.clear();
						activity.messages.addAll(records);

						activity.adapter.notifyDataSetInvalidated();
						// Only the first load records the row count as the scroll target and asks
						// for the scroll 200 ms later, after the list has redrawn.
						if (activity.pageNumber == 1) {
							activity.scrollPosition = activity.adapter.getCount();
							activity.handler.sendEmptyMessageDelayed(
									5, 200);
						}
					}
					break;
				// 加载失败
				case 2:
					activity.showLoading(false);
					Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					activity.adapter.notifyDataSetChanged();
					break;
				case 4:
					activity.adapter.notifyDataSetChanged();
					break;
				// 滚动到最后可见的位置
				case 5:
					activity.scrollToLastVisible();
					break;
			}
		}
	}
}
