/*
 * Handler for MessageBodyActivity. what=1 passes a non-null MessageBody to showMessageBody, what=2
 * toasts msg.obj when it is a String, and other codes are ignored.
 */
package com.gartetor.messagecenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageBodyHandler extends Handler {
	
	final MessageBodyActivity activity;
	
	MessageBodyHandler(MessageBodyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The cast relies on senders of what=1 attaching a MessageBody or null.
			MessageBody body = (MessageBody) msg.obj;
			if (body != null) {
				activity.showMessageBody(body);
			}
			break;
		case 2:
			if (msg.obj != null && String.class.isInstance(msg.obj)) {
				Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
