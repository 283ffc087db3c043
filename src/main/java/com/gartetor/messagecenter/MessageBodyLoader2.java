/*
 * Runnable that downloads a message body from the given URL for MessageBodyActivity and replies
 * with a what=1 MessageBody on success and failure alike. The body carries the column, message and
 * type ids taken from activity.message. Its text is the server content, the server's errorMsg, an
 * empty string or the loading_failed text, depending on the outcome.
 */
package com.gartetor.messagecenter;

import com.gartetor.util.HttpUtils;
import com.belvoro.R;

import org.json.JSONObject;

/**
 * 消息详情加载器
 *
 */
class MessageBodyLoader2 implements Runnable {

	final MessageBodyActivity activity;
	final String url;
	
	MessageBodyLoader2(MessageBodyActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void run() {
		// The ids are filled before the try, so error replies still identify the message.
		MessageBody body = new MessageBody();
		body.setCateId(activity.message.getMenu().getId());
		body.setMsgId(activity.message.getId());
		body.setTypeId(activity.message.getTypeId());
		try {
			String json = HttpUtils.fetch(url);
			if (json != null && !json.trim().equals("")) {
				JSONObject obj = new JSONObject(json);
				int result = obj.optInt("result", 0);
				// A result other than 1 shows the server's errorMsg as the body text, or an empty
				// string when absent.
				if (result != 1) {
					String errorMsg = obj.optString("errorMsg", "");
					body.setBody(errorMsg);
					activity.handler.obtainMessage(1, body).sendToTarget();
				} else {
					JSONObject msg = obj.optJSONObject("msg");
					if (msg == null) {
						body.setBody("");
						activity.handler.obtainMessage(1, body).sendToTarget();
					} else {
						String content = msg.optString("body", "");
						body.setBody(content);
						// Only non-blank successful content is written through
						// messageStore.insertBody. Errors and blank bodies are shown but not
						// stored.
						if (content != null && !content.trim().equals("")) {
							activity.messageStore.insertBody(body);
						}
						activity.handler.obtainMessage(1, body).sendToTarget();
					}
				}
			} else {
				body.setBody("");
				activity.handler.obtainMessage(1, body).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			body.setBody(activity.getString(R.string.loading_failed));
			activity.handler.obtainMessage(1, body).sendToTarget();
		}
	}

}
