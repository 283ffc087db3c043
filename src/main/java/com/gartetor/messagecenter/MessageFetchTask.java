/*
 * Completion listener for the asynchronous body fetch started by MessageOpener. A MessageBody
 * result is opened and then cached, and any other non-null result is toasted as a String. A null
 * result shows a fixed empty-content toast. The opener's listener is notified afterwards in each
 * case.
 */
package com.gartetor.messagecenter;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.util.ToastUtils;

/**
 * MessageBodyLoader 的监听器
 *
 */
class MessageFetchTask extends EmptyTaskListener {
	
	final MessageOpener opener;
	
	MessageFetchTask(MessageOpener opener) {
		this.opener = opener;
	}
	
	@Override
	public void onPostExecute(Object t) {
		if (t != null) {
			if (MessageBody.class.isInstance(t)) {
				MessageBody body = (MessageBody) t;
				opener.openBody(body);
				opener.cache.insertBody(body);
			} else {
				String info = (String) t;
				ToastUtils.show2(opener.context, info);
			}
		} else {
			ToastUtils.show2(opener.context, "消息内容为空");
		}
		
		if (opener.listener != null) {
			opener.listener.onMessageUpdated();
		}
	}
	
}
